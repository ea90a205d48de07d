/*
 * Asks the user for a star rating in a dialog and routes them by score. The constructor inflates
 * the layout, shows the dialog, hooks a RatingListener to the bar and calls refreshState. Each
 * later rating change calls refreshState again to update the hint text, the rating label and the
 * positive button. On submit, a nonzero rating sets and saves the enabled flag in RatePreferences.
 * It then opens RateGooglePlayDialog for ratings above 4, or FeedbackDialog otherwise.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.storage.RatePreferences;

import com.alravio.vehicledetails.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * Prompting the user checking rating status of the user.
 */
public final class RatePromptDialog {

    /** The root we get the access to the string resources. */
    public Activity activity;

    /** Alert dialog to rate the application */
    public AlertDialog dialog;

    /** Rate preferences. */
    public RatePreferences ratePrefs;
    /**
     * These views come from the inflated layout and are set in the constructor before refreshState
     * reads them.
     */
    public TextView weWorkText;
    public TextView rateMeans;
    public SimpleRatingBar ratingBar;

    /**
     * Prepares the dialog
     *
     * @param context The current activity
     * @param ratePrefs The preferences to be stored.
     */
    public RatePromptDialog(Activity context, RatePreferences ratePrefs) {

        this.activity = context;
        this.ratePrefs = ratePrefs;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customLayout = LayoutInflater.from(activity).inflate(
                R.layout.rate_dialog,
                null
        );



        weWorkText=(AppCompatTextView)customLayout.findViewById(
                R.id.weWorkText);


         rateMeans=(AppCompatTextView)customLayout.findViewById(
                R.id.rateMeans);
         ratingBar=(SimpleRatingBar) customLayout.findViewById(
                 R.id.ratingBar);


        builder.setView(customLayout);

        String rate = activity.getString(R.string.rate);

        builder.setPositiveButton(rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Does nothing on a zero rating, which refreshState also blocks by
                        // disabling this button.
                        if(ratingBar.getRating() !=0 ) {
                            RatePromptDialog.this.dialog.dismiss();
                            // The flag is saved only after a rating is picked and submitted, so
                            // closing the prompt stores nothing.
                            ratePrefs.enabled = true;
                            ratePrefs.save();
                            // check stars
                            if(ratingBar.getRating()>4)
                            {
                                // Only ratings above 4, such as 5, lead to the store; ratings of 1
                                // to 4 open FeedbackDialog instead.
                                new RateGooglePlayDialog(activity);
                            }
                            else
                            {
                                new FeedbackDialog(activity);
                            }
                        }
                    }
                });


        String close = activity.getString(R.string.close);

        // A null listener makes the close button just dismiss the dialog without saving anything.
        builder.setNegativeButton(close, null);

        dialog = builder.create();
        // show() must come before refreshState, because AlertDialog creates its buttons only when
        // shown, and getButton would return null before that.
        dialog.show();

        ratingBar.setOnRatingBarChangeListener( new RatingListener(this) );


        refreshState();

    }

    /**
     * Gets the current selection of the user and refreshes the whole view.
     */
    public void refreshState() {

        // Skips the update while the dialog has not been created yet.
        if(dialog != null) {

            float rating = ratingBar.getRating();

            // With no stars chosen, the hint text shows, the label hides and submitting is
            // disabled.
            if (rating == 0.0F) {

                weWorkText.setVisibility(View.VISIBLE);
                rateMeans.setVisibility(View.INVISIBLE);
                Button positiveButton = dialog.getButton(AppCompatDialog.BUTTON_POSITIVE);
                positiveButton.setEnabled(false);
            } else {
                Button positiveButton = dialog.getButton(AppCompatDialog.BUTTON_POSITIVE);
                positiveButton.setEnabled(true);

                weWorkText.setVisibility(View.INVISIBLE);
                rateMeans.setVisibility(View.VISIBLE);


                // Starts with the low-rating colour. Ratings 1 and 2 keep it, and ratings 3 to 5
                // switch to the green colour.
                int meansColour = R.color.hated_color;
                if (rating == 1.0F) {
                    rateMeans.setText(activity.getString(R.string.hated_it));
                    meansColour = R.color.hated_color;
                } else if (rating == 2.0F) {
                    rateMeans.setText(activity.getString(R.string.disliked_it));
                    meansColour = R.color.hated_color;
                } else if (rating == 3.0F) {
                    rateMeans.setText(activity.getString(R.string.it_ok));
                    meansColour = R.color.green_ok;
                } else if (rating == 4.0F) {
                    rateMeans.setText(activity.getString(R.string.liked_it));
                    meansColour = R.color.green_ok;

                } else if (rating == 5.0F) {
                    rateMeans.setText(activity.getString(R.string.loved_it));
                    meansColour = R.color.green_ok;

                } else {
                    // A rating that is not a whole 1 to 5, for example 2.5, leaves the label text
                    // and colour unchanged, though by now the button is enabled and the label
                    // shown.
                    return;
                }



                rateMeans.setTextColor(ContextCompat.getColor(activity, meansColour));
            }
        }

    }



}
