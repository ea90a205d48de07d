/*
 * Checks the app's ads and home screen under Robolectric, each test starting from AppTestBase's
 * launch() or from the application context. The interstitial test sets the app's last-show time
 * and ads switch directly. The app-open tests set the saved launch count and the ad's load time.
 * The home test waits on background calls to the local test server before reading views. The last
 * test binds an aspect-ratio row through data binding, with a view state and without one.
 */
package app

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads2.JsonHelper
import app.aspectratio.binding.AspectRatioItemBinding
import app.aspectratio.item.AspectRatio
import app.aspectratio.item.AspectRatioItem
import app.storage.CountedState
import app.ui.aspectlib.aspectratio.AspectRatioItemViewState
import app.vehicle.history.VehicleDetailsFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.models.QurekaLite
import com.alravio.commlib.ui.home.HomeFragment
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdsHomeTest : AppTestBase() {
    /**
     * Visibility of the view that covers the screen while an app-open ad shows.
     */
    private fun overlay(main: MainActivity) = main.findViewById<View>(R.id.appOpenAdOverlay).visibility

    @Test
    fun interstitialShowsAtMostOncePer30sWhileAdsEnabled() {
        val main = launch()
        val app = main.myApplication
        // a screen change from the toolbar, then back to the tabs
        fun change(button: Int) {
            main.findViewById<View>(button).performClick()
            idle()
            main.supportFragmentManager.popBackStackImmediate()
            idle()
        }
        // The very first screen change already shows an ad, so no earlier show is needed to start
        // the 30 s window.
        change(R.id.menu_btn)
        assertEquals(1, app.mInterstitialAd.shown)
        change(R.id.first_btn) // within 30 s
        assertEquals(1, app.mInterstitialAd.shown)
        // The app reads the wall clock (not the looper's), so 31 s are passed by moving the last show back.
        app.lastAdTime = System.currentTimeMillis() - 31_000
        change(R.id.first_btn)
        assertEquals(2, app.mInterstitialAd.shown)
        app.lastAdTime = System.currentTimeMillis() - 31_000
        // The time gate is open again here, so the count staying at 2 shows that adsEnabled alone
        // blocks the ad.
        app.adsEnabled = false
        change(R.id.menu_btn)
        assertEquals(2, app.mInterstitialAd.shown)
    }

    @Test
    fun appOpenAdFromTheFourthLaunchCoversTheScreenWhileShown() {
        // Saving a count of 2 makes the next launch the third, so the test needs no two earlier
        // launches.
        CountedState().apply { count = 2 }.save()
        val third = launch()
        val manager = third.myApplication.appOpenAdManager
        // Before the fourth launch no app-open ad is even loaded, and the overlay stays hidden.
        assertNull(manager.appOpenAd)
        assertEquals(View.GONE, overlay(third))

        val fourth = launch()
        val shownAd = manager.appOpenAd
        assertTrue(manager.isShowingAd)
        assertEquals(View.VISIBLE, overlay(fourth))
        // Five seconds of looper time take the test ad through showing and closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000)) // the user closes the ad
        assertEquals(View.GONE, overlay(fourth))
        assertFalse(manager.isShowingAd)
        assertNotNull(manager.appOpenAd)
        // On close the manager already holds a new ad, not the one just shown.
        assertNotSame(shownAd, manager.appOpenAd)
    }

    @Test
    fun appOpenAdCountsForFourHoursThenIsReplaced() {
        val manager = (context() as app.ads.AdApplication).appOpenAdManager
        manager.loadAd(null)
        // 4 × 3,600,000 = 14,400,000 ms. One minute short of that age the ad still counts; at
        // exactly that age it does not.
        val hours4 = 4 * 3_600_000L
        manager.loadTime = Date().time - hours4 + 60_000
        assertTrue(manager.isAdAvailable())
        val stale = manager.appOpenAd
        manager.loadTime = Date().time - hours4
        assertFalse(manager.isAdAvailable())
        var delay: Long? = null
        // Reloading replaces the expired ad, and the delay passed to the callback is zero or
        // below.
        manager.loadAd { delay = it }
        assertTrue(manager.isAdAvailable())
        assertNotSame(stale, manager.appOpenAd)
        assertTrue(delay!! <= 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeShownByACallerFillsQurekaAndSearchesAVehicle() {
        val main = launch()
        main.showFragment(HomeFragment(), true)
        idle()
        val home = main.supportFragmentManager.findFragmentById(R.id.frameContainer) as HomeFragment
        val root = home.requireView()
        assertTrue(texts(root).containsAll(listOf("Search Vehicle", "Search Licence", "E-Challan", "Downloaded RC / DL")))

        waitFor { home.qurekaFragment?.qureka != null }
        val ads = home.qurekaFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, ads.adapter!!.itemCount)
        // The list is measured and laid out by hand so that getChildAt(0) returns a bound row.
        ads.measure(0, 0)
        ads.layout(0, 0, 1000, 300)
        // the first banner the back end serves replaces the placeholder
        waitFor { centre(ads.getChildAt(0).findViewById(R.id.ads_image)) == 0xFFEF6C00.toInt() }
        ads.getChildAt(0).performClick()
        val opened = shadowOf(context()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // A tap on a banner opens custom_url in a view intent, not the banner's image url.
        assertEquals("http://127.0.0.1:8085/qureka", opened.dataString)
        // shown, but no banners listed: an empty row
        home.qurekaFragment!!.apply { qureka = JsonHelper.getInstance().getGson().fromJson("""{"show_qureka":true}""", QurekaLite::class.java) }.setupRecyclerView()
        // The JSON has no ads_list, so the list is null, and the adapter reports zero rows rather
        // than failing.
        assertEquals(0, ads.adapter!!.itemCount)

        val vehicle = root.findViewById<View>(R.id.vehicle)
        vehicle.findViewById<TextWithCross>(R.id.textWithCross).number_text!!.setText("DL3 CAB 1234")
        vehicle.findViewById<View>(R.id.search_btn).performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.frameContainer) is VehicleDetailsFragment }
        val rc = main.supportFragmentManager.findFragmentById(R.id.frameContainer) as VehicleDetailsFragment
        // The spaces typed in the number are dropped before the search: "DL3 CAB 1234" arrives as
        // "DL3CAB1234".
        assertEquals("DL3CAB1234", rc.rcDetails!!.rc_regn_no)
    }

    @Test
    fun aspectRatioItemBindsNameColoursAndSizeAndClearsWithoutAState() {
        val item = AspectRatioItem(R.dimen.icon_button, R.dimen.banner_height, R.drawable.btn_scan, R.string.scan,
            Color.RED, Color.GRAY, Color.WHITE, Color.BLACK, AspectRatio.ASPECT_INS_1_1)
        fun bind(selected: Boolean): AspectRatioItemBinding {
            val binding: AspectRatioItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context()), R.layout.aspect_ratio_item, null, false)
            binding.setViewState(AspectRatioItemViewState(item, selected))
            idle()
            return binding
        }
        val res = context().resources
        // A selected row uses the item's first colour (RED) and an unselected one its second
        // (GRAY), for both the label text and the background fill.
        for ((selected, colour) in listOf(true to Color.RED, false to Color.GRAY)) {
            val binding = bind(selected)
            assertEquals("Scan", binding.nameLabel.text.toString())
            assertEquals(colour, binding.nameLabel.currentTextColor)
            assertEquals(colour, (binding.layout.background as GradientDrawable).color!!.defaultColor)
            // Width and height come from the two dimension resources, rounded to whole pixels.
            assertEquals(res.getDimensionPixelSize(R.dimen.icon_button), binding.layout.layoutParams.width)
            assertEquals(res.getDimensionPixelSize(R.dimen.banner_height), binding.layout.layoutParams.height)
        }
        // the first pass before any state, and a state set back to null
        DataBindingUtil.inflate<AspectRatioItemBinding>(LayoutInflater.from(context()), R.layout.aspect_ratio_item, null, false)
        // Idling runs the pending binding pass with no state set; the test only needs it not to
        // throw.
        idle()
        val cleared = bind(true).apply { setViewState(null); idle() }
        // A null state clears the name and removes the background instead of keeping the last
        // item's.
        assertEquals("", cleared.nameLabel.text.toString())
        assertNull(cleared.layout.background)
    }
}
