/*
 * Exercises the settings screen opened from the menu button, the rating dialogs, the automatic
 * rating prompt and the launch counter. Tests tap rows in the settings RecyclerView by adapter
 * position. They then inspect the fragment in frameContainer, the newest dialog from ShadowDialog,
 * or the next started activity intent. The row positions 0 to 7 follow the label list checked in
 * settingsRowsDoTheirActions, so reordering rows changes which action each tap reaches. The launch
 * counter is read back as Gson JSON from the default SharedPreferences, keyed by CountedState's
 * class name.
 */
package app

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.showRatingIfDue
import app.fuel.citydetail.FuelPriceHostFragment
import app.settings.SettingsFragment
import app.storage.CountedState
import app.vehicle.history.VehicleHistoryFragment
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Issue 8: settings rows, rating, the automatic rating prompt, the launch counter. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class SettingsTest : AppTestBase() {
    /**
     * The cast fails the test if frameContainer holds anything other than SettingsFragment after
     * the tap.
     */
    private fun openSettings(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.menu_btn).performClick()
        idle()
        val settings = main.supportFragmentManager.findFragmentById(R.id.frameContainer) as SettingsFragment
        return settings.requireView().findViewById(R.id.recyclerView)
    }

    private fun tap(list: RecyclerView, row: Int) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The h900dp
        // qualifier gives room for all eight rows, so !! does not fail.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    /**
     * The cast fails if the newest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frameContainer)

    private fun back(main: MainActivity) {
        // popBackStackImmediate runs the pop synchronously, so the previous fragment is back
        // before idle runs.
        main.supportFragmentManager.popBackStackImmediate()
        idle()
    }

    @Test
    fun settingsRowsDoTheirActions() {
        val main = launch()
        var list = openSettings(main)
        assertEquals("Settings", main.findViewById<Toolbar>(R.id.toolbar).title)
        // Texts are flattened from every child in order, so each row must contribute exactly its
        // one label for the lists to match.
        assertEquals(
            listOf("Downloaded RC/DL", "Fuel Price", "Tips for professionals", "Share", "Rate us",
                "Report bug", "Suggest a feature", "Privacy Policy & Terms"),
            (0 until list.childCount).flatMap { texts(list.getChildAt(it)) })
        for (i in 0 until list.childCount) {
            assertNotNull(list.getChildAt(i).findViewById<ImageView>(R.id.icon_image).drawable)
        }

        tap(list, 0)
        assertTrue(shown(main) is VehicleHistoryFragment)
        back(main)
        // Popping back recreates the settings view, so the RecyclerView is looked up again rather
        // than reusing the old reference.
        list = (shown(main) as SettingsFragment).requireView().findViewById(R.id.recyclerView)
        tap(list, 1)
        assertTrue(shown(main) is FuelPriceHostFragment)
        back(main)
        list = (shown(main) as SettingsFragment).requireView().findViewById(R.id.recyclerView)

        tap(list, 2)
        assertEquals(context().getString(R.string.tips_for_pro), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog().dismiss()

        tap(list, 3)
        // nextStartedActivity removes the intent it returns, so each check sees only what the
        // latest tap started.
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Download App"))
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared image uri must open and hold at least one byte.
        assertTrue(context().contentResolver.openInputStream(image)!!.use { it.readBytes().size } > 0)

        // row 4, Rate us: rateUsStarsAndBranches
        for ((row, subject) in listOf(5 to R.string.report_bug, 6 to R.string.suggestion)) {
            tap(list, row)
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertEquals(listOf(context().getString(R.string.suggestion_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals(context().getString(subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
            val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
            // Passing the body as the assertion message shows the full text when the check fails.
            assertTrue(text, text.contains("OS API Level: ${Build.VERSION.SDK_INT}") && text.contains("\nApp 1.0\n"))
        }

        tap(list, 7)
        val policy = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertTrue(policy.data.toString().startsWith("https://"))
    }

    @Test
    fun rateUsStarsAndBranches() {
        val main = launch()
        val list = openSettings(main)
        tap(list, 4)
        var prompt = dialog()
        val bar = prompt.findViewById<RatingBar>(R.id.ratingBar)!!
        val means = prompt.findViewById<TextView>(R.id.rateMeans)!!
        // The positive button stays disabled until a star is chosen.
        assertFalse(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.weWorkText)!!.visibility)
        // Ratings 1 to 5 map in order to these labels. Ratings 1 and 2 share one colour, and 3 to
        // 5 share another.
        val expected = listOf(R.string.hated_it to R.color.hated_color, R.string.disliked_it to R.color.hated_color,
            R.string.it_ok to R.color.green_ok, R.string.liked_it to R.color.green_ok, R.string.loved_it to R.color.green_ok)
        for ((i, pair) in expected.withIndex()) {
            bar.rating = i + 1f
            assertEquals(context().getString(pair.first), means.text.toString())
            assertEquals(context().getColor(pair.second), means.currentTextColor)
            assertTrue(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        }
        // The loop leaves the rating at 5, so pressing the button leads to the store dialog.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val store = dialog()
        assertEquals(context().getString(R.string.rate_on_google_play), store.getButton(AlertDialog.BUTTON_POSITIVE).text)
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=com.alravio.vehicledetails&hl=en",
            shadowOf(main).nextStartedActivity.data.toString())
        // rated: the automatic prompt stops
        repeat(4) { showRatingIfDue(main) }
        idle()
        assertSame(store, dialog())

        tap(list, 4)
        prompt = dialog()
        // Two stars leads to the feedback dialog instead of the store dialog.
        prompt.findViewById<RatingBar>(R.id.ratingBar)!!.rating = 2f
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val feedback = dialog()
        assertEquals(context().getString(R.string.your_sugg_are_welcome), feedback.findViewById<TextView>(R.id.alertTitle)!!.text)
        feedback.findViewById<EditText>(R.id.editText)!!.setText("Fuel list is slow")
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Fuel list is slow") && text.contains("OS API Level: ${Build.VERSION.SDK_INT}"))
    }

    @Test
    fun automaticPromptAtDueLevelsWhileOnline() {
        val main = launch()
        val prompted = ArrayList<Int>()
        // A level counts as prompted when the newest dialog is a different object after the call.
        for (level in 1..12) {
            val before = ShadowDialog.getLatestDialog()
            showRatingIfDue(main)
            idle()
            if (ShadowDialog.getLatestDialog() !== before) prompted.add(level)
        }
        // Example: over twelve calls the prompt appears only on calls 2, 4, 8 and 12.
        assertEquals(listOf(2, 4, 8, 12), prompted)
        // With no active network, the four calls below must open no dialog.
        shadowOf(context().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val before = ShadowDialog.getLatestDialog()
        repeat(4) { showRatingIfDue(main) }
        assertSame(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun launchCounterStopsAtFive() {
        val counts = ArrayList<Int>()
        // Six launches in one test, reading the stored count after each launch.
        repeat(6) {
            launch()
            counts.add(Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context())
                .getString(CountedState::class.java.name, null), CountedState::class.java).count)
        }
        // The count rises once per launch and stays at 5 from the fifth launch on.
        assertEquals(listOf(1, 2, 3, 4, 5, 5), counts)
    }
}
