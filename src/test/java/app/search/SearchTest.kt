/*
 * Robolectric tests that launch MainActivity, type numbers into the RC or DL tab's search card and
 * follow the app to its detail, challan and dialog screens, checking the shown texts, span colours
 * and the history and download tables. The private helpers all read the shared main field, so a
 * test must set it with launch() before it calls page, search, screen, valueView, tapPositive or
 * back. Views are found through the activity's decor view, the TabsFragment's child fragments and
 * the latest shadow dialog. Global changes made by a test (the default Locale, the thread's
 * uncaught-exception handler, RtoServer's minimum version) are undone in finally blocks, so later
 * tests start from the usual state.
 */
package app.search

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.AppTestBase
import app.ads2.TextFormatUtils.formatAge
import app.challan.detail.ChallanListFragment
import app.lansarex.LicenceDetailsFragment
import app.ui.tabs.TabsFragment
import app.vehicle.history.VehicleDetailsFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.DownloadDL
import com.alravio.commlib.db.DownloadRC
import com.alravio.commlib.db.RCHistory
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.rto.RtoServer
import java.util.Calendar
import java.util.Locale

/** RC and DL search from the tabs to the detail screens, as a user drives them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class SearchTest : AppTestBase() {

    /**
     * Set by launch() in each test that drives the UI; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** The search page of tab 0 (RC) or 1 (DL). */
    private fun page(tab: Int): View {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // Lets the tab switch settle before the child fragments are read.
        idle()
        val tabs = main.supportFragmentManager.fragments.first { it is TabsFragment }
        // Relies on the child fragments being listed in tab order, so index 0 is the RC page and 1
        // the DL page.
        return tabs.childFragmentManager.fragments[tab].requireView()
    }

    /** Types the number on the tab's search card and taps Search. */
    private fun search(tab: Int, number: String) {
        val card = page(tab).findViewById<View>(R.id.vehicle)
        card.findViewById<TextWithCross>(R.id.textWithCross).number_text!!.setText(number)
        card.findViewById<View>(R.id.search_btn).performClick()
    }

    /**
     * Detail and challan screens replace the tabs in this container, so its fragment tells which
     * screen is up.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.frameContainer)

    private fun dialogTexts(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()
        // The latest dialog may already be dismissed; only a showing one counts, and none at all
        // gives an empty list.
        return if (dialog?.isShowing == true) texts(dialog.window!!.decorView) else emptyList()
    }

    private fun waitForDialog(): List<String> {
        waitFor { dialogTexts().isNotEmpty() }
        return dialogTexts()
    }

    private fun shown() = texts(main.window.decorView)

    /** The value shown under a label on a detail screen. */
    private fun valueView(label: String): TextView {
        // Walks the tree depth first in child order and keeps only visible TextViews, so a hidden
        // label cannot shift the index used below.
        fun all(v: View): List<TextView> = when (v) {
            is TextView -> if (v.visibility == View.VISIBLE) listOf(v) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        val views = all(main.findViewById<RecyclerView>(R.id.recyclerView))
        // The value is the next visible text after its label; an absent label gives -1 + 1 = 0, so
        // the first text of the list is returned.
        return views[views.indexOfFirst { it.text.toString() == label } + 1]
    }

    private fun colorOf(view: TextView): Int {
        val text = view.text as Spanned
        // Fails with ClassCastException on plain text and NoSuchElementException when there is no
        // colour span.
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java).last().foregroundColor
    }

    private fun tapPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun back() {
        // Goes through the dispatcher so registered back callbacks and the fragment back stack
        // handle it as a real back press would.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun rcSearchOpensRcScreenAndSavesRecentSearch() {
        main = launch()
        // Typed lower case with a space; the screen and history must show it as MH12XY4321.
        search(0, "mh12 xy4321")
        waitFor { screen() is VehicleDetailsFragment }
        assertTrue(shown().containsAll(listOf("MH12XY4321", "Owner Name", "AMIT PATIL", "Maker", "BAJAJ AUTO LTD", "Status")))
        assertFalse(shown().contains("Share"))
        // The age in parentheses depends on today's date, so its numbers are matched by pattern.
        assertTrue(valueView("Registration Date").text.matches(Regex("22-Jul-2015\n\\(\\d+ years, \\d+ months, \\d+ days\\)")))
        val insurance = valueView("Insurance Upto")
        assertEquals("21-Jul-2025\n(Expired)", insurance.text.toString())
        // An expired date gets "(Expired)" and this foreground colour, and PUCC Upto is expected
        // to carry the same colour.
        assertEquals(0xFFE84E3C.toInt(), colorOf(insurance))
        assertEquals(0xFFE84E3C.toInt(), colorOf(valueView("PUCC Upto")))
        assertEquals(listOf("MH12XY4321"), RCHistory.getVehicles().map { it.vehicleNumber })

        back()
        waitFor { texts(page(0)).containsAll(listOf("Recent searches", "MH12XY4321", "AMIT PATIL")) }
    }

    @Test
    fun dlSearchOpensDlScreenWithPhotoAndSavesRecentSearch() {
        main = launch()
        search(1, "DL04 20190012345")
        waitFor { screen() is LicenceDetailsFragment }
        assertTrue(shown().containsAll(listOf("DL0420190012345", "Active", "DL Holder Name", "PRIYA VERMA", "RTO Code", "DL04")))
        assertTrue(valueView("DL Valid Upto").text.matches(Regex("19-May-2039\n\\(\\d+ years, \\d+ months, \\d+ days\\)")))
        val photo = main.findViewById<AppCompatImageView>(R.id.user_image)
        // The placeholder mipmap is set first; the wait ends once another drawable replaces it.
        waitFor { photo.drawable != null && shadowOf(photo.drawable).createdFromResId != R.mipmap.licen_user }
        assertEquals(listOf("DL0420190012345"), DLHistory.getLicences().map { it.licenceNumber })

        back()
        waitFor { texts(page(1)).containsAll(listOf("Recent searches", "DL0420190012345", "PRIYA VERMA")) }
    }

    @Test
    fun downloadOnDetailScreensThenRemove() {
        main = launch()
        search(0, "KA01MN9876")
        waitFor { screen() is VehicleDetailsFragment }
        // The same button toggles: the first dialog offers Download, and once saved the next
        // offers Remove.
        main.findViewById<View>(R.id.sec_btn).performClick()
        assertTrue(waitForDialog().contains("Download"))
        tapPositive()
        assertEquals(listOf("KA01MN9876"), DownloadRC.getDownloadRC().map { it.vehicleNumber })
        main.findViewById<View>(R.id.sec_btn).performClick()
        assertTrue(waitForDialog().contains("Remove"))
        tapPositive()
        assertTrue(DownloadRC.getDownloadRC().isEmpty())

        back()
        search(1, "MH1220080098765")
        waitFor { screen() is LicenceDetailsFragment }
        main.findViewById<View>(R.id.sec_btn).performClick()
        tapPositive()
        assertEquals(listOf("MH1220080098765"), DownloadDL.getDownloadDL().map { it.licenceNumber })
        main.findViewById<View>(R.id.sec_btn).performClick()
        assertTrue(waitForDialog().contains("Remove"))
        tapPositive()
        assertTrue(DownloadDL.getDownloadDL().isEmpty())
    }

    @Test
    fun refreshAndChallanRowsOnDetailScreens() {
        main = launch()
        search(0, "DL3CAB1234")
        waitFor { screen() is VehicleDetailsFragment }
        main.findViewById<View>(R.id.refresh_detail_btn).performClick()
        waitFor { shown().contains("RC refresh successfully") }
        // the server's English month names are read on a device in another language too
        val locale = Locale.getDefault()
        // Parsing month names with the default locale would fail under French, so every challan
        // date must still come out non-null; the old locale is restored in finally.
        Locale.setDefault(Locale.FRENCH)
        try {
            main.findViewById<View>(R.id.view_challan_btn).performClick()
            waitFor { screen() is ChallanListFragment }
            val rcChallans = (screen() as ChallanListFragment).challanRecord!!.challanlist!!
            assertEquals(2, rcChallans.count { it.status == "Pending" })
            assertTrue(rcChallans.all { it.date_time_date != null })

            back()
            search(1, "DL0420190012345")
            waitFor { screen() is LicenceDetailsFragment }
            // On the DL screen this button produces the DL refresh message awaited next.
            main.findViewById<View>(R.id.thrd_btn).performClick()
            waitFor { shown().contains("DL refresh successfully") }
            main.findViewById<View>(R.id.view_challan_btn).performClick()
            waitFor { screen() is ChallanListFragment }
            val dlChallans = (screen() as ChallanListFragment).challanRecord!!
            assertEquals("DL0420190012345", dlChallans.dl_no)
            assertTrue(dlChallans.challanlist!!.all { it.date_time_date != null })
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun requestsOfTheRcScreenEndCleanly() {
        // a stored record without its chassis number asks for no challans, and the progress ends
        RCHistory().apply {
            vehicleNumber = "UP16AB0001"
            vehicleDetailOffline = "{\"rc_regn_no\":\"UP16AB0001\",\"rc_owner_name\":\"RAVI\",\"rc_eng_no\":\"E1\"}"
            save()
        }
        main = launch()
        waitFor { page(0).findViewById<RecyclerView>(R.id.recyclerView).childCount == 1 }
        page(0).findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        waitFor { screen() is VehicleDetailsFragment }
        main.findViewById<View>(R.id.view_challan_btn).performClick()
        // The progress bar going away shows the challan step ended even though no request was
        // made.
        waitFor { main.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        back()

        // a refresh still running when the screen is recreated drops its answer
        val crashes = ArrayList<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Collects exceptions reaching this thread's handler, where a late answer delivered to the
        // destroyed screen would end up.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            search(0, "DL3CAB1234")
            waitFor { screen() is VehicleDetailsFragment }
            main.findViewById<View>(R.id.refresh_detail_btn).performClick()
            main.recreate()
            // Real time for the background refresh to answer, then idle() runs whatever it posted
            // to the main looper.
            Thread.sleep(500)
            idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun ageCountsFromTheLastDayOfAShorterMonth() {
        // clear() zeroes the time fields, so each value is midnight; months are the 0-based
        // Calendar constants.
        fun millis(month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(2021, month, day) }.timeInMillis
        // 2021 is not a leap year: one month after 31 January lands on 28 February, the last day
        // of that month, and one more day reaches 1 March.
        assertEquals("(1 months, 1 days)", formatAge(millis(Calendar.JANUARY, 31), millis(Calendar.MARCH, 1)))
    }

    @Test
    fun numbersShorterThanTheMinimumAreNotSearched() {
        main = launch()
        // Four characters with its space but three without, so the rejection shows spaces are not
        // counted toward the minimum of 4.
        search(0, "M H1")
        assertEquals(listOf("Please enter minimum 4 digits", "OK"), waitForDialog())
        // Dismissed so the next dialogTexts call cannot see this dialog again.
        ShadowDialog.getLatestDialog().dismiss()
        // Likewise ten characters with the space and nine without, against a minimum of 10.
        search(1, "DL04 20190")
        assertEquals(listOf("Please enter minimum 10 digits", "OK"), waitForDialog())
        idle()
        // No detail screen replaced the tabs.
        assertTrue(screen() is TabsFragment)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun unknownNumberShowsServerMessageAndUpdateNoticeShowsUpdateDialog() {
        main = launch()
        search(0, "ZZ99ZZ9999")
        assertEquals(listOf("No record found for this number", "OK"), waitForDialog())
        ShadowDialog.getLatestDialog().dismiss()

        // Makes the server answer with an update notice; reset to null in finally so other tests
        // get normal answers.
        RtoServer.setMinimumVersion(11)
        try {
            search(1, "DL0420190012345")
            assertTrue(waitForDialog().contains("UPDATE NOW"))
            // the picture the notice names, served by the back end, replaces the placeholder
            val picture = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.newAppImage)
            // Waits until the centre pixel shows the served picture's colour instead of the
            // placeholder.
            waitFor { centre(picture) == 0xFFC62828.toInt() }
        } finally {
            RtoServer.setMinimumVersion(null)
        }
        idle()
        assertTrue(screen() is TabsFragment)
        // Neither the unknown number nor the update notice saved a history row.
        assertTrue(RCHistory.getVehicles().isEmpty() && DLHistory.getLicences().isEmpty())
    }
}
