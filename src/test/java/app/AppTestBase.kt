package app

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.db.DatabaseManager
import com.alravio.vehicledetails.LauncherActivity
import com.alravio.vehicledetails.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.BindException
import stubs.rto.RtoServer

/** Shared steps: the back-end stand-in on the port of server_base_url, and the app started as a user starts it. */
abstract class AppTestBase {
    companion object {
        private var server: RtoServer? = null

        /** Each Robolectric sandbox has its own copy of this class: a server of another one may hold the port already. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (server == null) server = try { RtoServer().also { it.start(8085) } } catch (e: BindException) { null }
        }
    }

    @After
    fun closeDatabase() = DatabaseManager.dispose()

    /** Runs the launcher activity named by the manifest, then the activity it starts. */
    fun launch(): MainActivity {
        val splash = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
    }

    /** Idles the main looper until the condition holds (background calls answer on other threads). */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun context() = RuntimeEnvironment.getApplication()

    /** The colour in the middle of the picture an image view shows; 0 while it shows no bitmap. */
    fun centre(view: ImageView): Int =
        (view.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } ?: 0

    /** Every shown text under a view, in drawing order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
