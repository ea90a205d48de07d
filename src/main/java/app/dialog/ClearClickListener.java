/*
 * Empties the cross view's number text when the cancel button it is attached to is clicked;
 * ClearButtonSetup registers it.
 */
package app.dialog;

import android.view.View;

import com.alravio.commlib.customView.TextWithCross;

public final class  ClearClickListener implements View.OnClickListener {

    public final TextWithCross crossView;

    public ClearClickListener(TextWithCross crossView) {
        this.crossView=crossView;
    }

    @Override
    public final void onClick(View view) {
        crossView.getNumber_text().setText("");
    }
}
