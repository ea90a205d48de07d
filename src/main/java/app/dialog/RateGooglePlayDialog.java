/*
 * Creating the object shows a dialog straight away, with a custom layout, a button that opens this
 * app's Play Store listing and a cancel button. The dialog is also stored in the dialog field.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alravio.vehicledetails.R;

/**
 * Rate on google play */
public final class RateGooglePlayDialog {

    /** The activity. */
    public Activity activity;

    /** Alert dialog to rate the application */
    public AlertDialog dialog;

    /**
     * The constructor which shows the dialog.
     * @param context The current activity.
     */
    public RateGooglePlayDialog(Activity context) {

        this.activity = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customLayout = LayoutInflater.from(activity).inflate(
                R.layout.goole_rate_dialog,
                null
        );
        builder.setView(customLayout);

        builder.setPositiveButton(activity.getString(R.string.rate_on_google_play), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Activity mainActivity = activity;

                        // The listing URL is built from the running app's package name, with the
                        // page language parameter set to English.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName() + "&hl=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // If no app can handle the view intent, startActivity throws; the
                            // error is printed and the dialog still closes, as AlertDialog buttons
                            // dismiss it on click.
                            mainActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // A null listener makes the cancel button just dismiss the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        dialog = builder.create();
        dialog.show();
    }

}
