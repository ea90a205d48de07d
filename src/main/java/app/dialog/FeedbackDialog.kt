/*
 * Builds and shows a feedback dialog with a text field as soon as the object is constructed, since
 * all the work happens in init. Sending dismisses the dialog and opens an email chooser whose body
 * holds the typed text followed by getDeviceInfo output. The dismiss listener hides the keyboard
 * however the dialog closes.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ShareCompat
import app.ads2.getDeviceInfo
import com.alravio.vehicledetails.R

class FeedbackDialog(context: Activity) {

    var activity: Activity = context
    var dialog: AlertDialog? = null
    var feedbackInput: AppCompatEditText? = null
    /**
     * Becomes true on the first focus change and is never reset.
     */
    var softInputModeSet = false

    init {
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.rate_feedback, null)

        feedbackInput = dialogView.findViewById(R.id.editText)

        builder.setView(dialogView)
        builder.setPositiveButton(activity.getString(R.string.send_review)) { _, _ ->
            dialog!!.dismiss()
            val feedback = feedbackInput!!.text.toString()
            // The body starts with a newline, then the feedback, then a blank line and the device
            // info.
            val text = "\n$feedback"
            try {
                // Opens the mail chooser with the feedback and the device details
                ShareCompat.IntentBuilder.from(activity)
                    .setType("message/rfc822")
                    .addEmailTo("feedback@mail.example")
                    .setSubject(
                        activity.getString(R.string.app_name) + " " + activity.getString(R.string.suggestions)
                    )
                    .setText("$text\n\n${getDeviceInfo()}")
                    .setChooserTitle(activity.getString(R.string.send_email))
                    .startChooser()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A null listener means cancel only closes the dialog, which still runs the dismiss
        // listener below.
        builder.setNegativeButton(activity.getString(R.string.cancel), null)
        builder.setOnDismissListener {
            val input: View = feedbackInput!!
            try {
                val inputManager: InputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(input.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setTitle(activity.getString(R.string.your_sugg_are_welcome))
        dialog = builder.create()
        dialog!!.show()

        // The softInputModeSet flag limits this to the first focus change, so the soft-input mode is set only
        // once.
        feedbackInput!!.setOnFocusChangeListener { _, _ ->
            if (!softInputModeSet) {
                softInputModeSet = true
                try {
                    // Asks the window to keep the keyboard visible while the dialog has focus.
                    dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Requested after show() so the focus listener above can set the keyboard mode on the live
        // window.
        feedbackInput!!.requestFocus()
    }
}
