/*
 * Builds and immediately shows a dialog describing an app update from an UpdateApp model. The
 * dialog has an image loaded with Glide, a description, and a button whose text and link come from
 * the model. The dialog is held only in a local variable.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.alravio.commlib.models.UpdateApp;
import com.alravio.vehicledetails.R;

public  final class  UpdateDialog  {

    public Activity activity;
    public UpdateDialog(Activity context, UpdateApp updateApp){

        activity=context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View customLayout = LayoutInflater.from(activity).inflate(
                R.layout.update_new_app,
                null
        );
        // Any exception while binding the views is printed and skipped, so the dialog still
        // appears with whatever was set before it.
        try {

            // Glide centre-crops the image and rounds its corners with a 10 pixel radius, showing
            // the app icon until the load finishes.
            Glide.with(activity).load(updateApp.getApp_image_url()).transform(new CenterCrop(),new RoundedCorners(10)).placeholder(R.mipmap.app_icon).into((AppCompatImageView)customLayout.findViewById(R.id.newAppImage));
            ((AppCompatTextView)customLayout.findViewById(R.id.newAppDesc)).setText(updateApp.getApp_description());
            ((AppCompatButton)customLayout.findViewById(R.id.newAppUpdateBtn)).setText(updateApp.getUpdate_button_text());
            ((AppCompatButton)customLayout.findViewById(R.id.newAppUpdateBtn)).setOnClickListener(view -> {Uri uri = Uri.parse(updateApp.getApp_url()); Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // If no app can open the link, startActivity throws and the error is printed
                // instead of crashing.
                try {
                    activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // set the custom layout
        builder.setView(customLayout);


        AlertDialog dialog = builder.create();
        dialog.show();

    }


}
