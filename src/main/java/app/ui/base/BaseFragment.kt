/*
 * Provides a base fragment that captures its host BaseActivity in onCreate and offers helpers to
 * hide the soft keyboard and show a simple OK dialog. It also gives subclasses an onResumed hook
 * that runs after each onResume. Both helpers catch and log every exception instead of throwing.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ads.BaseActivity

open class BaseFragment : Fragment() {
    /**
     * Assigned in onCreate; the host activity must be a BaseActivity, or that cast throws.
     */
    lateinit var baseActivity: BaseActivity
        private set

    fun hideKeyboard() {
        try {
            // A detached activity or a missing view throws here; the error is only logged.
            val imm = activity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Hide the keyboard
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showMessageDialog(message: String, title: String?) {
        try {
            // This fails if called before onCreate has set baseActivity. The error is only logged, and no
            // dialog appears.
            val builder = AlertDialog.Builder(baseActivity)
            builder.setMessage(message)
            // A null title produces a dialog without a title area.
            builder.setTitle(title)
            builder.setPositiveButton(android.R.string.ok, null)
            val ad = builder.create()
            ad.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivity = activity as BaseActivity
    }

    override fun onResume() {
        super.onResume()
        onResumed()
    }

    /**
     * Hook for subclasses, called after each onResume; the default does nothing.
     */
    open fun onResumed() {}

    open fun clearFindViewByIdCache() {}
}
