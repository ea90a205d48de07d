/*
 * Provides a shared base activity for hosting fragments in one container, showing white-text
 * snackbars, and routing activity and permission results back to whoever asked. Callers set
 * pendingFragment or permissionCallback just before starting an activity for result or requesting
 * a permission. The matching result handler delivers to that target once and then clears it.
 * myApplication is assigned in onCreate, so it cannot be read before then.
 */
package app.ads

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import com.alravio.commlib.utils.NativeHelper
import com.google.android.material.snackbar.Snackbar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class BaseActivity : AppCompatActivity() {

    /**
     * Gets the next onActivityResult delivered to this activity, whatever its request code, and is
     * then cleared.
     */
    var pendingFragment: Fragment? = null

    lateinit var myApplication: AdApplication
        private set

    /**
     * Only permission results carrying this code (101) reach permissionCallback, so requests must
     * be made with it.
     */
    val permissionRequestCode = 101
    /**
     * One-shot callback: it is cleared after the first matching result, so set it again before
     * each request.
     */
    var permissionCallback: PermissionCallback? = null

    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    fun showSnackbar(message: String) {
        val hexColor = "#ffffff"

        // Wraps the message in a font tag so that Html renders it white; any markup inside the
        // message is interpreted too.
        val text = message?.let { "<font color=\"$hexColor\">$it</font>" }
        val stylizedText: Spanned = text?.let {
            // API 24 and newer use the flags overload with 0 (legacy mode); older versions only
            // have the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(it, 0)
            } else {
                Html.fromHtml(it)
            }
        } ?: SpannableString("")

        // Anchors the snackbar to the window's content root, so it does not depend on a particular
        // layout.
        val content = findViewById<View>(android.R.id.content)
        Snackbar.make(content, stylizedText, Snackbar.LENGTH_LONG).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws at startup unless the application class is an AdApplication.
        myApplication = application as AdApplication
        // Touch the NativeHelper singleton so that it gets initialized
        NativeHelper.instance
    }

    /**
     * Both branches replace whatever the container holds. With sendToBack true, the transaction is
     * also recorded, so Back restores the previous fragment.
     */
    fun showFragment(fragment: Fragment, sendToBack: Boolean) {
        val ft = supportFragmentManager.beginTransaction()
        if (sendToBack) {
            ft.replace(AdApplication.appHelper.activity_frameContainer_id, fragment)
            ft.addToBackStack(null)
        } else ft.replace(AdApplication.appHelper.activity_frameContainer_id, fragment)

        // commit is asynchronous; the new fragment appears on a later main-thread pass, not before
        // this method returns.
        ft.commit()
    }

    fun clearBackStack() {
        // A null name combined with INCLUSIVE pops every back-stack entry.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    open fun onFlagChanged(flagContentStart: Boolean) {}


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result even when requestCode belongs to something else, and drops the
        // reference either way.
        pendingFragment?.onActivityResult(requestCode,resultCode,data)
        pendingFragment = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == permissionRequestCode) {
            // If request is cancelled, the result arrays are empty
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback?.onPermissionGranted()
            } else {
                permissionCallback?.onPermissionDenied()
            }
            permissionCallback = null
        }
    }

}
