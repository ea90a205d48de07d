/*
 * Keeps the number text upper-case and toggles the cancel button, which is visible while there is
 * text and invisible when it is empty.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;


import com.alravio.commlib.customView.TextWithCross;
import com.alravio.vehicledetails.R;

import java.util.Locale;

import kotlin.text.StringsKt;

public final  class  NumberTextWatcher implements android.text.TextWatcher {

    public final TextWithCross  crossView;

    public NumberTextWatcher(TextWithCross crossView) {

        this.crossView=crossView;

    }

    @Override
    public void afterTextChanged(android.text.Editable editable) {


        if(!StringsKt.isBlank(String.valueOf(editable))) {
            // The watcher detaches itself before setText, since setText fires afterTextChanged
            // again and would otherwise recurse; it is re-added afterwards.
            crossView.getNumber_text().removeTextChangedListener(this);
            // Locale.ENGLISH gives the same casing on every device, so input such as "ab12"
            // becomes "AB12".
            crossView.getNumber_text().setText(String.valueOf(crossView.getNumber_text().getText()).toUpperCase(Locale.ENGLISH));
            // After setText the cursor is put back at the end, position 4 for "AB12".
            crossView.getNumber_text().setSelection(String.valueOf(crossView.getNumber_text().getText()).length());
            crossView.getNumber_text().addTextChangedListener(this);
        }

        // This check also runs for blank input, so text made only of spaces still shows the cancel
        // button.
        if(TextUtils.isEmpty(crossView.getNumber_text().getText()))
        {
            crossView.findCachedView(R.id.cancel_btn).setVisibility(View.INVISIBLE);
        }
        else
        {
            crossView.findCachedView(R.id.cancel_btn).setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
