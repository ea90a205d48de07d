/*
 * Tests the fuel price screen and its city list. It covers the saved city's prices, changing city
 * through a searchable list grouped by state, and keeping that city after a restart. groupByState
 * and formatLastUpdated are also called directly. Most tests first wait until FuelHistory records
 * a last_update, so prices are loaded before a screen is read. The price screen is read as the
 * flat list of texts under R.id.fuelprice, and rows as the children of a RecyclerView forced
 * through a full measure and layout.
 */
package app.fuel

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.AppTestBase
import app.ads2.JsonHelper
import app.ads2.TextFormatUtils
import app.fuel.citydetail.CityDetailFragment
import com.alravio.commlib.db.FuelHistory
import com.alravio.commlib.models.FuelPrice
import com.alravio.vehicledetails.MainActivity
import com.alravio.vehicledetails.R
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FuelPriceTest : AppTestBase() {
    /**
     * Drops the first text, the screen's heading, leaving the city label and label/price pairs.
     */
    private fun prices(main: MainActivity) = texts(main.findViewById(R.id.fuelprice)).drop(1)

    private fun rows(view: View): List<View> {
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Waits until FuelHistory has a last_update, which marks the prices as loaded.
     */
    private fun launchAfterRefresh() = launch().also { waitFor { FuelHistory.getFuel().last_update != null } }

    private fun openFuelPrices(main: MainActivity) = main.also {
        it.findViewById<View>(R.id.first_btn).performClick()
        idle()
    }

    /**
     * The city list is a separate fragment found among the activity's top-level fragments.
     */
    private fun openCityList(main: MainActivity): View {
        main.findViewById<View>(R.id.change_city_btn).performClick()
        idle()
        return main.supportFragmentManager.fragments.first { it is CityDetailFragment }.requireView()
    }

    private fun search(cityList: View, query: String) {
        (cityList.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, false)
        idle()
    }

    @Test
    fun changeCityThroughTheListAndItsSearchIsKeptAfterRestart() {
        val main = openFuelPrices(launchAfterRefresh())
        assertEquals(listOf("Delhi, Delhi", "Change City", "Petrol", "94.77", "Diesel", "87.67", "CNG", "76.09", "LPG", "60.20"), prices(main))
        val cityList = openCityList(main)
        assertEquals("Last updated: just now", texts(cityList.findViewById(R.id.last_update_lbl))[0])
        search(cityList, "pune")
        rows(cityList).first { texts(it)[0] == "Pune" }.performClick()
        idle()
        assertTrue(texts(main.window.decorView).contains("City changed to Pune successfully"))
        val pune = listOf("Pune, Maharashtra", "Change City", "Petrol", "104.18", "Diesel", "90.69", "CNG", "85.90")
        assertEquals(pune, prices(main))

        // Takes the activity through pause, stop and destroy, so the next launch must read the
        // city from saved state.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main); callActivityOnDestroy(main) }
        assertTrue(main.isDestroyed)
        val again = launch()
        again.findViewById<View>(R.id.menu_btn).performClick()
        idle()
        // The second launch reaches the prices through settings, picking the row whose texts
        // include "Fuel Price".
        rows(again.window.decorView).first { texts(it).contains("Fuel Price") }.performClick()
        idle()
        assertEquals(pune, prices(again))
    }

    @Test
    fun savedCityIsFoundByItsWholeName() {
        val main = launchAfterRefresh()
        FuelHistory.getFuel().apply {
            // One city name contains the other, so the saved "Mumbai" must be matched by its whole
            // name, not by "Navi Mumbai".
            fuel_prices_str = """{"fuel_prices":[{"StateName":"Maharashtra","CityName":"Navi Mumbai","petrol":"103.90"},
                {"StateName":"Maharashtra","CityName":"Mumbai","petrol":"103.50"}]}"""
            stateName = "Maharashtra"
            cityName = "Mumbai"
        }.save()
        // Only the petrol price is present in this data, so only that pair is shown.
        assertEquals(listOf("Mumbai, Maharashtra", "Change City", "Petrol", "103.50"), prices(openFuelPrices(main)))
        assertEquals("Mumbai", FuelHistory.getFuel().cityName)
    }

    @Test
    fun searchFiltersByStateOrCityFromTwoCharactersIgnoringCase() {
        val cityList = openCityList(openFuelPrices(launchAfterRefresh()))
        fun shown() = rows(cityList).map { texts(it)[0] }
        val all = shown()
        // Eleven rows, state headings and cities together.
        assertEquals(11, all.size)
        search(cityList, "m")
        // A single character does not filter; every row stays.
        assertEquals(all, shown())
        search(cityList, "CHENNAI")
        // Matching ignores case, and a matching city keeps its state heading above it.
        assertEquals(listOf("Tamil Nadu", "Chennai"), shown())
        search(cityList, "karna")
        assertEquals(listOf("Karnataka", "Bengaluru", "Mysuru"), shown())
        // "tamilnadu" still finds "Tamil Nadu" even without the space.
        search(cityList, "tamilnadu")
        assertEquals(listOf("Tamil Nadu", "Chennai"), shown())
        search(cityList, "xyz")
        assertEquals(listOf<String>(), shown())
        // With no match, the label shows the empty message instead of the update time.
        assertEquals("No data found", texts(cityList.findViewById(R.id.last_update_lbl))[0])
    }

    @Test
    fun groupByStatePutsEachStatesCitiesUnderItsHeading() {
        val prices: ArrayList<FuelPrice> = JsonHelper.getInstance().getGson().fromJson(
            """[{"StateName":"Karnataka","CityName":"Mysuru"},{"StateName":"Goa","CityName":"Panaji"},
            {"StateName":"","CityName":"Nowhere"},{"StateName":"Karnataka","CityName":"Bengaluru"},{"StateName":"Goa","CityName":""}]""",
            object : TypeToken<ArrayList<FuelPrice>>() {}.type)
        val adapter = CityDetailFragment().CityDetailAdapter()
        val groups = LinkedHashMap<String, MutableList<String>>()
        for (p in adapter.groupByState(prices)) {
            // Rebuilds a state-to-cities map from the flat list. Each heading starts a group, and
            // later city rows are added to their state's group.
            if (p.typeOfCell == "StateTableViewCell") groups[p.stateName] = mutableListOf()
            else groups[p.stateName]!!.add(p.cityName + "/" + p.typeOfCell)
        }
        // Groups follow the order in which states first appear. Entries with an empty state or an
        // empty city are left out.
        assertEquals(mapOf("Karnataka" to listOf("Mysuru/CityTableViewCell", "Bengaluru/CityTableViewCell"), "Goa" to listOf("Panaji/CityTableViewCell")), groups)
        // A null list gives an empty result.
        assertEquals(0, adapter.groupByState(null).size)
    }

    @Test
    fun formatLastUpdatedCountsDaysHoursAndMinutes() {
        // The extra second keeps the age just past the whole minute count, so the number of
        // minutes comes out exactly.
        fun ago(minutes: Long) = TextFormatUtils.formatLastUpdated(Date(System.currentTimeMillis() - minutes * 60000 - 1000))
        assertEquals("", TextFormatUtils.formatLastUpdated(null))
        assertEquals("Last updated: just now", ago(0))
        assertEquals("Last updated: 2h 15m ago", ago(135))
        // Example: 1500 minutes is 1440 plus 60, which is one day and one hour. Zero minutes are
        // omitted here.
        assertEquals("Last updated: 1d 1h ago", ago(1500))
        // Here the zero hours are still shown, because minutes follow them.
        assertEquals("Last updated: 2d 0h 30m ago", ago(2 * 1440 + 30))
    }
}
