/*
 * Drives the search tabs, history lists and downloads screen through real taps, reading results
 * back from the fragment in the main container. tab selects a TabLayout tab by the enum's ordinal
 * and returns the matching search page. search types a number there and waits for a detail
 * fragment, and back returns to the tabs. rows waits until both the adapter and the laid-out list
 * hold the expected count, then reads each row's number label. Lists are read again after each
 * change, so the stored history, not just the view, is checked.
 */
package app

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads2.RcOrDl
import app.lansarex.LicenceDetailsFragment
import app.ui.tabs.TabsFragment
import app.vehicle.history.VehicleDetailsFragment
import app.vehicle.history.VehicleHistoryFragment
import app.vehicle.search.VehicleSearchFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen, room for the history rows under the search form
class HistoryTest : AppTestBase() {
    private fun top(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.frameContainer)

    private fun tab(main: MainActivity, type: RcOrDl): View {
        val tabs = top(main) as TabsFragment
        // Tab positions follow RcOrDl's declaration order, so each enum's ordinal must match the
        // position of its tab.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(type.ordinal)!!.select()
        idle()
        return tabs.childFragmentManager.fragments.filterIsInstance<VehicleSearchFragment>().first { it.searchType == type }.requireView()
    }

    /** Types the number on its search tab, taps Search and waits for the detail screen. */
    private fun search(main: MainActivity, type: RcOrDl, number: String): Fragment {
        val page = tab(main, type)
        page.findViewById<TextWithCross>(R.id.textWithCross).number_text!!.setText(number)
        page.findViewById<Button>(R.id.search_btn).performClick()
        waitFor { top(main) is VehicleDetailsFragment || top(main) is LicenceDetailsFragment }
        return top(main)!!
    }

    private fun back(main: MainActivity) {
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { top(main) is TabsFragment }
    }

    /** The numbers shown in a history list, waiting for the list to be loaded. */
    private fun rows(list: View, count: Int): List<String> {
        // Checking both counts waits past the moment the adapter has data but its rows are not yet
        // laid out, when getChildAt would return null.
        waitFor { list.findViewById<RecyclerView>(R.id.recyclerView)?.let { it.adapter!!.itemCount == count && it.childCount == count } == true }
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until count).map { recycler.getChildAt(it).findViewById<android.widget.TextView>(R.id.number_lbl).text.toString() }
    }

    @Test
    fun searchesShowUnderTheirTabsNewestFirstThenDeleteAndClear() {
        val main = launch()
        for (n in listOf("DL3CAB1234", "MH12XY4321")) {
            search(main, RcOrDl.RCEnum, n)
            back(main)
        }
        search(main, RcOrDl.DLEnum, "DL0420190012345")
        back(main)

        assertEquals(listOf("DL0420190012345"), rows(tab(main, RcOrDl.DLEnum), 1))
        val rc = tab(main, RcOrDl.RCEnum)
        // Newest first: MH12XY4321 was searched after DL3CAB1234.
        assertEquals(listOf("MH12XY4321", "DL3CAB1234"), rows(rc, 2))
        // each row's icon is its category's: a bike (2WN), a car (LMV)
        val list = rc.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(R.mipmap.bike_ic_b, R.mipmap.car_ic_b), (0..1).map {
            shadowOf(list.getChildAt(it).findViewById<ImageView>(R.id.vehicle_image).drawable).createdFromResId })

        // a second tap before the row has gone removes nothing more
        val delete = rc.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.first_btn)
        delete.performClick()
        delete.performClick()
        assertEquals(listOf("DL3CAB1234"), rows(rc, 1))

        assertEquals(View.VISIBLE, rc.findViewById<View>(R.id.recent_seraches).visibility)
        rc.findViewById<Button>(R.id.clear_btn).performClick()
        rows(rc, 0)
        // Once emptied, the heading and the clear button become INVISIBLE, not GONE, so they keep
        // their space.
        assertEquals(View.INVISIBLE, rc.findViewById<View>(R.id.clear_btn).visibility)
        assertEquals(View.INVISIBLE, rc.findViewById<View>(R.id.recent_seraches).visibility)
        // the stores follow the list: a new visit of the tab shows nothing for RC, the licence for DL
        search(main, RcOrDl.DLEnum, "MH1220080098765")
        back(main)
        rows(tab(main, RcOrDl.RCEnum), 0)
        // The new licence is listed above the older one.
        assertEquals(listOf("MH1220080098765", "DL0420190012345"), rows(tab(main, RcOrDl.DLEnum), 2))
    }

    private fun download(main: MainActivity) {
        // On a detail screen sec_btn asks for confirmation, and the positive button of the latest
        // dialog completes the download.
        top(main)!!.requireView().findViewById<View>(R.id.sec_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun downloadsScreenShowsEachUnderItsSegmentAndOpensItInDownloadsMode() {
        val main = launch()
        search(main, RcOrDl.RCEnum, "DL3CAB1234")
        download(main)
        back(main)
        search(main, RcOrDl.DLEnum, "DL0420190012345")
        download(main)
        back(main)

        // On the tabs screen the same button id opens the downloads list.
        top(main)!!.requireView().findViewById<View>(R.id.sec_btn).performClick()
        waitFor { top(main) is VehicleHistoryFragment }
        val downloads = top(main)!!.requireView()
        // The first segment is chosen on opening and holds only the RC download.
        assertEquals(listOf("DL3CAB1234"), rows(downloads, 1))
        downloads.findViewById<View>(R.id.second_s).performClick()
        assertEquals(listOf("DL0420190012345"), rows(downloads, 1))
        // the chosen segment turns white on the accent colour, the other black on white
        assertEquals(listOf(Color.BLACK, Color.WHITE), listOf(R.id.first_s, R.id.second_s).map { downloads.findViewById<Button>(it).currentTextColor })

        downloads.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        waitFor { top(main) is LicenceDetailsFragment }
        val detail = top(main)!!.requireView()
        assertEquals("DL0420190012345", detail.findViewById<android.widget.TextView>(R.id.nav_bar_title).text.toString())
        // Opened from downloads, the detail screen hides its download button.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.sec_btn).visibility)
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { top(main) is VehicleHistoryFragment }
        val again = top(main)!!.requireView()
        // Back returns with the second segment still chosen, and the number appears once, so
        // returning does not add the row twice.
        assertEquals(listOf("DL0420190012345"), rows(again, 1))
        assertEquals(1, texts(again).count { it == "DL0420190012345" })
    }
}
