/*
 * Launches the app and checks its first screen at a fixed 360x800 dp, xxhdpi size. It expects
 * three search tabs in a set order, a pager adapter with one page per tab, and three visible
 * toolbar icons, each wider and taller than its padding. It also expects a title whose last line
 * is not cut short.
 */
package app

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alravio.vehicledetails.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
class LaunchTest : AppTestBase() {
    @Test
    fun launcherOpensMainActivityWithTabsAndToolbarButtons() {
        val main = launch()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The labels are read by tab index, so this check also fixes the order of the tabs.
        assertEquals(listOf("RC", "DL", "E-Challan"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(3, main.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        for (id in listOf(R.id.menu_btn, R.id.sec_btn, R.id.first_btn)) {
            val icon = main.findViewById<View>(id)
            assertEquals(View.VISIBLE, icon.visibility)
            // room for the picture inside the padding TabsFragment sets
            assertTrue(icon.width > icon.paddingLeft + icon.paddingRight && icon.height > icon.paddingTop + icon.paddingBottom)
        }
        val title = main.findViewById<TextView>(R.id.nav_bar_title)
        // getEllipsisCount on the last line is zero only when the title fits. The result depends
        // on the screen qualifiers set on the class.
        assertEquals(0, title.layout.getEllipsisCount(title.lineCount - 1))
    }
}
