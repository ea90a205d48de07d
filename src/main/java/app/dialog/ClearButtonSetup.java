/*
 * Runs once to wire up a TextWithCross. It finds the child tagged "number_text" and registers it
 * as the number field, and hides the cancel button. It then attaches NumberTextWatcher to the
 * number text and ClearClickListener to the cancel button, and finally fires the init callback.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alravio.commlib.customView.TextWithCross;
import com.alravio.vehicledetails.R;

/**
 * Setup the buttons.
 */
public final class ClearButtonSetup implements Runnable {

    /** Cross view. */
    public final TextWithCross crossView;

    /**
     * Constructor
     *
     * @param crossView Cross view.
     */
    public ClearButtonSetup(TextWithCross crossView) {
        this.crossView = crossView;
    }

    /**
     * Initializes widgets.
     */
    @Override
    public void run() {

            int childCount = crossView.getChildCount();
        // Scans the children in order and stops at the first one whose tag is a String equal to
        // "number_text".
        for (int i = 0; i >= 0; i++) {
            View child = crossView.getChildAt(i);
            if (child.getTag() instanceof String
                    && child.getTag().equals("number_text")) {
                crossView.setNumber_text((AppCompatEditText) child);
                break;
            } else
                if (i == childCount)
                    break;
        }


        ((AppCompatImageView)crossView.findCachedView(R.id.cancel_btn)).setVisibility(View.INVISIBLE);

        crossView.numberEditText.addTextChangedListener(new NumberTextWatcher(crossView));


        ((AppCompatImageView)crossView.findCachedView(R.id.cancel_btn)).setOnClickListener(new ClearClickListener(crossView));

        // The init listener is notified at most once, because it is cleared right after, so a
        // later run does not call it again.
        if(crossView.onInitListener!=null)
            crossView.onInitListener.onInit();
        crossView.onInitListener=null;

        }

}
