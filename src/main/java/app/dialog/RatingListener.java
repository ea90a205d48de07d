package app.dialog;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/** 
 * Rating bar listener.
 */
public final class RatingListener implements SimpleRatingBar.OnRatingBarChangeListener {


    /** Rate prompt dialog. */
    public final RatePromptDialog prompt;

    /**
     * Constructor
     *
     * @param prompt The rate prompt dialog.
     */
    public RatingListener(RatePromptDialog prompt) {
        this.prompt = prompt;
    }

    /** 
     * @param simpleRatingBar The simple rating bar.
     * @param rating The current rating value.
     * @param fromUser Shows if it is changed by the user.
     */
    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        // Every change, whether from the user or from code, refreshes the dialog.
        prompt.refreshState();
    }
}
