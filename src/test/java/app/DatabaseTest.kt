/*
 * Checks the commlib storage classes against the app's database: repeated saves, deletes,
 * single-record stores, and values surviving a restart. restart closes the database through
 * DatabaseManager and reruns the application's onCreate. The last test goes through the UI,
 * searching a number, restarting and launching again to find it in the history list.
 */
package app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseManager
import app.ui.tabs.TabsFragment
import app.vehicle.search.VehicleSearchFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.db.AppMaintain
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.FuelHistory
import com.alravio.commlib.db.RCHistory
import com.alravio.vehicledetails.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DatabaseTest : AppTestBase() {
    /**
     * Saves at once, so each call is one write to the store.
     */
    private fun rc(number: String, json: String) = RCHistory().apply { vehicleNumber = number; vehicleDetailOffline = json }.also { it.save() }

    private fun numbers() = RCHistory.getVehicles().map { it.vehicleNumber to it.vehicleDetailOffline }

    /** The app started again: the database closed, then the application's start opens it anew. */
    private fun restart() {
        DatabaseManager.dispose()
        context().onCreate()
    }

    @Test
    fun storesThroughTheCommlibClassesAndKeepsThemAcrossARestart() {
        rc("DL3CAB1234", "{a}")
        rc("MH12XY4321", "{b}")
        rc("KA01MN9876", "{c}")
        // A second save of the same number leaves one row, whose JSON is the later one.
        rc("DL3CAB1234", "{a2}")
        assertEquals(listOf("DL3CAB1234" to "{a2}", "KA01MN9876" to "{c}", "MH12XY4321" to "{b}"), numbers())
        RCHistory.delete_vehicle_number("KA01MN9876")
        assertEquals(listOf("DL3CAB1234", "MH12XY4321"), numbers().map { it.first })

        val fuel = FuelHistory.getFuel()
        fuel.cityName = "Pune"
        fuel.stateName = "Maharashtra"
        fuel.last_update = Date(1_700_000_000_123)
        fuel.save()
        // getFuel hands back the stored record, so changing only the city keeps the state and date
        // saved before.
        FuelHistory.getFuel().apply { cityName = "Mumbai" }.save()

        // the crop-alert count: saved when it first becomes 1; a later scan's unsaved rise is not read back
        val crop = AppMaintain.getAppMaintain()
        // With nothing stored, the record is new: no id and a count of 0.
        assertEquals(listOf(null, 0), listOf(crop.id, crop.cropTimes))
        crop.cropTimes += 1
        crop.save()
        // Each getAppMaintain call reads the store again, so raising an unsaved copy changes
        // nothing read later.
        AppMaintain.getAppMaintain().cropTimes += 1
        assertEquals(1, AppMaintain.getAppMaintain().cropTimes)

        restart()
        assertEquals(1, AppMaintain.getAppMaintain().cropTimes)
        assertEquals(listOf("DL3CAB1234", "MH12XY4321"), numbers().map { it.first })
        val saved = FuelHistory.getFuel()
        assertEquals(listOf("Mumbai", "Maharashtra", Date(1_700_000_000_123)), listOf(saved.cityName, saved.stateName, saved.last_update))
        RCHistory.delete_all()
        assertEquals(emptyList<Any>(), numbers())
    }

    @Test
    fun whereBindsItsValueAndAnEmptyTableGivesNothing() {
        assertTrue(DLHistory.getLicences().isEmpty())
        // On an empty table getFuel still returns a record, one with no id yet.
        assertNull(FuelHistory.getFuel().id)
        DLHistory().apply { licenceNumber = "DL0420190012345"; licenceDetailOffline = "{}" }.save()
        val quoted = "x' OR '1'='1"
        // A number holding quotes is matched as plain text: the lookup finds nothing and the
        // delete leaves the saved licence in place.
        assertTrue(DLHistory.get_licence_number(quoted).isEmpty())
        DLHistory.delete_licence_number(quoted)
        assertEquals(1, DLHistory.get_licence_number("DL0420190012345").size)
    }

    @Test
    fun searchHistoryIsShownAgainAfterTheAppRestarts() {
        val main = launch()
        val page = (main.supportFragmentManager.findFragmentById(R.id.frameContainer) as TabsFragment)
            .childFragmentManager.fragments.filterIsInstance<VehicleSearchFragment>().first().requireView()
        page.findViewById<TextWithCross>(R.id.textWithCross).number_text!!.setText("MH12XY4321")
        page.findViewById<TextView>(R.id.search_btn).performClick()
        waitFor { RCHistory.getVehicles().isNotEmpty() }
        main.finish()

        restart()
        val again = launch()
        waitFor {
            val list = again.findViewById<RecyclerView>(R.id.recyclerView)
            // One row means the history came back from the store after the restart.
            list != null && list.childCount == 1
        }
        assertTrue(texts(again.findViewById(R.id.recyclerView)).contains("MH12XY4321"))
    }
}
