package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import app.ads.BaseActivity
import i.b.c.g
import i.m.b.m_2

open class BaseFragment : m_2() {
    lateinit var baseActivity: BaseActivity
        private set

    fun hideKeyboard() {
        try {
            // A null from either !! throws, and the catch only logs it, so the keyboard stays as
            // it is.
            val imm = i()!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Hide the keyboard
            imm.hideSoftInputFromWindow(K!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showMessageDialog(message: String, title: String?) {
        try {
            // This fails if called before N has set baseActivity. The error is only logged, and no
            // dialog appears.
            val builder = g.a(baseActivity)
            builder.a.f = message
            builder.d(android.R.string.ok, null)
            val ad = builder.a()
            ad.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun N(savedInstanceState: Bundle?) {
        super.N(savedInstanceState)
        // This throws unless the fragment is hosted by a BaseActivity.
        baseActivity = x?.e as BaseActivity
    }

    override fun T() {
        I = true
        onResumed()
    }

    open fun onResumed() {}
}
