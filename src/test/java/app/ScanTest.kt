/*
 * Drives the scan button on the RC and DL search pages from tap to filled field. Before each test
 * a camera activity is registered, so that an ACTION_IMAGE_CAPTURE intent resolves. Each test then
 * taps scan, may answer the permission request, and hands back a PNG drawn in code through the
 * content resolver at the app's EXTRA_OUTPUT uri. Every helper that reads
 * nextStartedActivityForResult consumes that intent, so the helpers must be called in the order
 * the app starts activities. Results are checked by waiting for the field text or an on-screen
 * message.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import app.ads2.RcOrDl
import app.vehicle.search.VehicleSearchFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.android.material.tabs.TabLayout
import com.lyrebirdstudio.croppylib.main.CroppyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** Number-plate and licence scanning from the search tabs; the host plays the phone's camera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest : AppTestBase() {
    /**
     * Set at the start of each test; the helpers that read it only work after that.
     */
    private lateinit var main: MainActivity

    @Before
    fun cameraApp() {
        // The component only has to resolve; it never runs, because takePicture delivers its
        // result directly.
        val camera = ComponentName("com.android.camera", "com.android.camera.Capture")
        val pm = shadowOf(context().packageManager)
        pm.addActivityIfNotPresent(camera)
        pm.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** The app from its launcher, with the launcher's own start of MainActivity taken off the started list. */
    private fun start() = launch().also { shadowOf(it).nextStartedActivityForResult }

    private fun grant() = shadowOf(context()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun page(type: RcOrDl): View {
        // Picks the first added fragment that has child fragments as the host of the tab pages,
        // then chooses the page among its children by searchType.
        val tabs = main.supportFragmentManager.fragments.first { it.isAdded && it.childFragmentManager.fragments.isNotEmpty() }
        return tabs.childFragmentManager.fragments.filterIsInstance<VehicleSearchFragment>().first { it.searchType == type }.requireView()
    }

    /**
     * The !! makes the test fail if the TextWithCross has no number_text.
     */
    private fun field(type: RcOrDl) = page(type).findViewById<TextWithCross>(R.id.textWithCross).number_text!!

    private fun tapScan(type: RcOrDl) {
        page(type).findViewById<View>(R.id.vehicle).findViewById<View>(R.id.scan_btn).performClick()
        idle()
    }

    /** The system's permission dialog, answered by the user. */
    private fun answerPermissionDialog(allow: Boolean) {
        // A permission request is seen as a started activity with ACTION_REQUEST_PERMISSIONS. If
        // anything else was started first, the assertion fails.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting in the shadow before the result is delivered means later permission checks
        // agree with the answer.
        if (allow) grant()
        // Gives one result per requested name, all granted or all denied.
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        idle()
    }

    /** A photo of dark text lines on white, each line at the given height. */
    private fun photo(width: Int, height: Int, vararg lines: Pair<String, Float>): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // Text size 64 drawn at x 40; each pair's float is the baseline y. In a 300-high photo, a
        // baseline of 180 puts the line below the middle.
        val paint = Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true }
        for ((text, y) in lines) canvas.drawText(text, 40f, y, paint)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** The camera app: writes the photo where EXTRA_OUTPUT points and answers RESULT_OK. */
    private fun takePicture(png: ByteArray) {
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // Once the app's output uri is registered, the PNG bytes are served whenever the app opens
        // it.
        val output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        shadowOf(main.contentResolver).registerInputStreamSupplier(output) { png.inputStream() }
        // The result data is an empty intent, because the photo reaches the app through the uri.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    /**
     * True when the texts collected from the whole window include this exact string.
     */
    private fun shown(text: String) = texts(main.window.decorView).contains(text)

    @Test
    fun scanOnRcTabPutsPlateNumberInField() {
        grant()
        main = start()
        tapScan(RcOrDl.RCEnum)
        takePicture(photo(800, 300, "KA 01-AB 1234" to 180f))
        // Example: "KA 01-AB 1234" must end up as "KA01AB1234", with the spaces and hyphen
        // removed.
        waitFor { field(RcOrDl.RCEnum).text.toString() == "KA01AB1234" }
        waitFor { shown(main.getString(R.string.scan_successfully)) }
    }

    @Test
    fun deniedPermissionAndTextlessPhotoShowTheirMessages() {
        // There is no grant() here, so the first tap has to go through the permission request.
        main = start()
        tapScan(RcOrDl.RCEnum)
        answerPermissionDialog(allow = false)
        assertTrue(shown(main.getString(R.string.permission_v_number)))
        // After a denial nothing further was started, so no camera intent is waiting.
        assertNull(shadowOf(main).nextStartedActivityForResult)

        // Asked again, the user allows it and the camera opens.
        tapScan(RcOrDl.RCEnum)
        answerPermissionDialog(allow = true)
        // A blank photo with no lines, so no text can be read from it.
        takePicture(photo(800, 300))
        waitFor { shown(main.getString(R.string.vehicle_number_scan_not)) }
        assertEquals("", field(RcOrDl.RCEnum).text.toString())
    }

    @Test
    fun plateDropsIndButLicenceKeepsIt() {
        grant()
        main = start()
        tapScan(RcOrDl.RCEnum)
        // The plate is drawn as two lines. On the RC tab the leading "IND" is dropped and both
        // lines are joined.
        takePicture(photo(800, 300, "IND MH 12-XY" to 120f, "4321" to 200f))
        waitFor { field(RcOrDl.RCEnum).text.toString() == "MH12XY4321" }

        // Tab index 1 is the DL page.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        tapScan(RcOrDl.DLEnum)
        takePicture(photo(800, 300, "IND DL-04 2019" to 120f, "0012345" to 200f))
        // On the DL tab the same "IND" prefix is kept, and both lines are joined without spaces or
        // hyphens.
        waitFor { field(RcOrDl.DLEnum).text.toString() == "INDDL0420190012345" }
    }

    @Test
    fun severalBlocksAreCroppedAfterAOneTimeAlertAndJoined() {
        grant()
        main = start()
        // Only the middle square (the first crop ratio, 1:1) holds the plate's two blocks.
        val png = photo(600, 1400, "DELHI" to 200f, "KA 01" to 620f, "AB-1234" to 900f, "INDIA" to 1250f)
        // Two passes over the same photo: the crop alert may appear only on the first.
        for (time in 1..2) {
            tapScan(RcOrDl.RCEnum)
            takePicture(png)
            val alert = { page(RcOrDl.RCEnum).findViewById<View>(R.id.crop_alert_base) }
            if (time == 1) {
                waitFor { alert()?.visibility == View.VISIBLE }
                alert()!!.findViewById<View>(R.id.got_it_btn).performClick()
            }
            var started: Intent? = null
            // Keeps polling until a started activity appears. Its intent is both the crop
            // activity's launch intent and the key for delivering the result.
            waitFor { started = shadowOf(main).nextStartedActivityForResult?.intent; started != null }
            assertEquals(CroppyActivity::class.java.name, started!!.component!!.className)
            if (time == 2) assertTrue(alert()?.visibility != View.VISIBLE)
            // Runs the crop activity with the app's own intent. Whatever result code and data it
            // holds after setup are then passed back to main.
            val crop = Robolectric.buildActivity(CroppyActivity::class.java, started).setup().get()
            shadowOf(main).receiveResult(started, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
            // Each block is followed by a space in the joined text, including the last one.
            waitFor { field(RcOrDl.RCEnum).text.toString() == "KA01 AB1234 " }
            // Cleared so that the second pass starts from an empty field.
            field(RcOrDl.RCEnum).setText("")
        }
    }
}
