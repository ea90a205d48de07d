// SimpleRatingBar stand-in (not served): a plain android.widget.RatingBar with this library's
// listener type.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Unlike the library, which draws its stars in a plain View, this stub is the platform RatingBar.
 */
public class SimpleRatingBar extends RatingBar {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener((RatingBar bar, float rating, boolean fromUser) ->
                listener.onRatingChanged(this, rating, fromUser));
    }
}
