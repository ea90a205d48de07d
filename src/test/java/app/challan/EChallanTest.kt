/*
 * Covers the E-Challan tab: search by vehicle or licence number, the grouped challan list, the
 * detail screen and its how-to-pay button. Tab searches go through the real UI and wait for
 * ChallanListFragment or a dialog. The grouping and detail tests build their data directly, with
 * parseChallanResponse or Gson, and show it through showFragment. List rows are read after forcing
 * a measure and layout by hand. One test swaps the thread's uncaught-exception handler to collect
 * crashes while a search is abandoned, then restores it.
 */
package app.challan

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.AppTestBase
import app.ads2.JsonHelper
import app.challan.detail.ChallanDetailFragment
import app.challan.detail.ChallanListFragment
import app.challan.detail.EChallanFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.models.ChallanM
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EChallanTest : AppTestBase() {
    /**
     * Returns the first top-level fragment of type T, or null when there is none.
     */
    private inline fun <reified T> MainActivity.shown() = supportFragmentManager.fragments.firstOrNull { it is T } as T?

    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) is UNSPECIFIED both ways, so the list takes the height of all its rows.
        // Laying it out at that height binds every row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A heading's text, or a challan's date. */
    private fun summary(row: View) = texts(row).let { if (it.size == 1) it[0] else it[3] }

    private fun searchOnTab(main: MainActivity, field: Int, button: Int, number: String) {
        // Tab index 2 is the E-Challan page.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle()
        main.findViewById<TextWithCross>(field).number_text!!.setText(number)
        main.findViewById<View>(button).performClick()
    }

    /**
     * Throws if no dialog has been shown, or if the dialog has no text.
     */
    private fun dialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView)[0]

    @Test
    fun tabSearchListsGroupedChallansAndHowToPayOpensTheTutorial() {
        val main = launch()
        searchOnTab(main, R.id.e_vehicle, R.id.vehicle_search_btn, "DL3CAB1234")
        // The toolbar is hidden as soon as the search starts, before any answer arrives.
        assertEquals(View.GONE, main.findViewById<View>(R.id.navigation_toolbar).visibility)
        waitFor { main.shown<ChallanListFragment>() != null }
        assertEquals("DL3CAB1234 (E-Challan)", texts(main.findViewById(R.id.nav_bar_title))[0])
        val rows = rows(main)
        // Expected order: the pending heading, its challans newest first, then the paid heading
        // and its challan.
        assertEquals(listOf("Pending E-Challans", "02-Nov-2026", "14-Sep-2026", "Paid E-Challans", "18-Apr-2025"), rows.map(::summary))

        rows[1].findViewById<View>(R.id.detail_btn).performClick()
        idle()
        val detail = main.shown<ChallanDetailFragment>()!!.requireView()
        assertTrue(texts(detail).containsAll(listOf("02-Nov-2026", "Over speeding(Note : Second offence)", "Section 183 MVA")))
        detail.findViewById<View>(R.id.clear_btn).performClick()
        var sent: Intent? = null
        // Polls until a started activity appears and keeps it for the checks below.
        waitFor { shadowOf(main).nextStartedActivity?.also { sent = it } != null }
        assertEquals(Intent.ACTION_VIEW, sent!!.action)
        assertEquals("http://127.0.0.1:8085/how-to-pay", sent!!.dataString)
    }

    @Test
    fun shortAndUnknownNumbersShowAMessage() {
        val main = launch()
        searchOnTab(main, R.id.e_vehicle, R.id.vehicle_search_btn, "DL 3")
        // "DL 3" is four characters with the space, yet it is still rejected.
        assertEquals("Please enter minimum 4 digits", dialogText())
        searchOnTab(main, R.id.e_licence, R.id.licene_search_btn, "DL04 20190")
        // "DL04 20190" is ten characters with the space and is rejected in the same way.
        assertEquals("Please enter minimum 10 digits", dialogText())
        searchOnTab(main, R.id.e_licence, R.id.licene_search_btn, "DL0420190099999")
        // This number passes the length check, so it goes to the server and the answer is an empty
        // result.
        waitFor { dialogText() == "No record found for this number" }
        assertNull(main.shown<ChallanListFragment>())
    }

    @Test
    fun groupsByStatusAndSortsEachGroupNewestFirst() {
        val main = launch()
        // "pending" in any letter case goes to the pending group. Paid, Disposed and a missing
        // status all go to the second group, which is ordered by payment_date, newest first.
        // Because of that, the dates shown there appear out of order. An "NA" date sorts after
        // real dates.
        val record = EChallanFragment().parseChallanResponse("""{"rc_no":"X","challanlist":[
            {"date_time":"05-Jan-2024","payment_date":"NA","status":"pending"},
            {"date_time":"NA","payment_date":"NA","status":"Pending"},
            {"date_time":"10-Mar-2025","payment_date":"NA","status":"PENDING"},
            {"date_time":"01-Jan-2020","payment_date":"01-Feb-2020","status":"Paid"},
            {"date_time":"01-Jan-2019","payment_date":"01-Mar-2023","status":"Disposed"},
            {"date_time":"01-Jan-2018","payment_date":"NA"}]}""")
        main.showFragment(ChallanListFragment().also { it.challanRecord = record }, true)
        idle()
        val rows = rows(main)
        assertEquals(listOf("Pending E-Challans", "10-Mar-2025", "05-Jan-2024", "NA", "Paid E-Challans", "01-Jan-2019", "01-Jan-2020", "01-Jan-2018"), rows.map(::summary))
        // The heading colours are compared as raw ARGB integers.
        assertEquals(0xFFE84E3C.toInt(), (rows[0].findViewById<View>(R.id.heading_bg_view).background as ColorDrawable).color)
        assertEquals(0xFF2FCC70.toInt(), (rows[4].findViewById<View>(R.id.heading_bg_view).background as ColorDrawable).color)
        // the challan with no status opens its own detail
        rows[7].findViewById<View>(R.id.detail_btn).performClick()
        idle()
        assertTrue(texts(main.shown<ChallanDetailFragment>()!!.requireView()).contains("01-Jan-2018"))

        // An empty challanlist must still open the list screen, with an empty message instead of
        // rows.
        main.showFragment(ChallanListFragment().also { it.challanRecord = EChallanFragment().parseChallanResponse("""{"rc_no":"Y","challanlist":[]}""") }, true)
        idle()
        assertEquals(listOf("Y (E-Challan)", "No searches found"), texts(main.shown<ChallanListFragment>()!!.requireView()).take(2))
        assertEquals(0, rows(main).size)
    }

    @Test
    fun leavingWhileASearchRunsKeepsTheAppUp() {
        val main = launch()
        val crashes = ArrayList<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Any exception thrown on this thread while the search is left behind is collected instead
        // of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        searchOnTab(main, R.id.e_vehicle, R.id.vehicle_search_btn, "DL3CAB1234")
        // The search fragment is a child of the first top-level fragment, the tab host.
        val search = main.supportFragmentManager.fragments[0].childFragmentManager.fragments.first { it is EChallanFragment } as EChallanFragment
        main.findViewById<View>(R.id.menu_btn).performClick()
        // the screen is left before any answer can reach the main thread
        main.supportFragmentManager.executePendingTransactions()
        idle()
        // Waits until the view model scope's Job has no child jobs left, so the search has
        // finished or been cancelled.
        waitFor { search.internetViewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        // Restored before the assertions, so a failing assertion does not leave the handler
        // replaced.
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        // Because the screen was left, the result list must never appear.
        assertNull(main.shown<ChallanListFragment>())
    }

    @Test
    fun howToPayOnlyForPendingAndAServerMessageInsteadOfALink() {
        val main = launch()
        fun detail(json: String): View {
            // Parses the challan with the app's Gson and shows its detail without a search.
            main.showFragment(ChallanDetailFragment().also { it.challan = JsonHelper.getInstance().getGson().fromJson(json, ChallanM::class.java) }, true)
            idle()
            return main.shown<ChallanDetailFragment>()!!.requireView()
        }
        // A paid challan keeps the button INVISIBLE, so how-to-pay is offered only for pending
        // ones.
        assertEquals(View.INVISIBLE, detail("""{"challan_no":"DL116789012345670321","status":"Paid","offences":[]}""").findViewById<View>(R.id.clear_btn).visibility)

        // The server answers this challan with a message instead of a link. The message is shown
        // in a dialog, and no browser is started.
        detail("""{"challan_no":"NO-LINK-1","status":"pending","offences":[]}""").findViewById<View>(R.id.clear_btn).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("No payment link found for this challan", dialogText())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
