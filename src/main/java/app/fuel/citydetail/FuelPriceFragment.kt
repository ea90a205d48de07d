/*
 * Shows stored fuel prices for the saved state and city. loadFuelPrices reads the record from
 * FuelHistory.getFuel() and parses its stored JSON price list. It copies the matching city's
 * prices back into that record, saves it, and fills four price rows through updateFuelRow.
 * updateFuelRow hides a row that has no price; for a row with a price it writes that row's line
 * tag into selectedFuel, so the field ends up holding the last priced row, and that picks the
 * separator line to hide. onViewCreated registers this fragment with a HomeFragment parent and
 * wires the change-city button to open CityDetailFragment.
 */
package app.fuel.citydetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.ads2.JsonHelper
import app.ads2.VehicleViewModel
import app.ui.base.BaseFragment
import com.alravio.commlib.db.FuelHistory
import com.alravio.commlib.models.FuelPrice
import com.alravio.commlib.models.FuelStateContainer
import com.alravio.commlib.ui.home.HomeFragment
import com.alravio.vehicledetails.R

class FuelPriceFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parent = parentFragment
        if (parent is HomeFragment) {
            // Stores this instance in the parent's fuelPriceFragment field so the parent can reach
            // it later; any other kind of parent is left untouched.
            parent.fuelPriceFragment = this
        }
        requireView().findViewById<AppCompatButton>(R.id.change_city_btn).setOnClickListener {
            val changeLocationFragment = CityDetailFragment()
            baseActivity.myApplication.showAdIfReady()
            baseActivity.showFragment(changeLocationFragment, true)
        }
        loadFuelPrices()
    }

    fun loadFuelPrices() {
        try {
            val fuel: FuelHistory = FuelHistory.getFuel()
            val stateName: String
            val cityName: String
            // Fall back to Delhi when no location has been saved yet
            if (TextUtils.isEmpty(fuel.stateName) || TextUtils.isEmpty(fuel.cityName)) {
                stateName = "Delhi"
                cityName = "Delhi"
            } else {
                stateName = fuel.stateName!!
                cityName = fuel.cityName!!
            }
            // Without stored JSON nothing is shown or saved, and the labels keep whatever the
            // layout had.
            if (TextUtils.isEmpty(fuel.fuel_prices_str)) return
            val fuelPrices: FuelStateContainer? = JsonHelper.getInstance().getGson().fromJson(fuel.fuel_prices_str, FuelStateContainer::class.java)
            // Names match whole, and the first entry with the saved state and city wins. A null list
            // throws here and is handled by the catch below.
            val cityPrices = fuelPrices?.fuel_prices!!.stream().filter { c: FuelPrice -> c.stateName == stateName && c.cityName == cityName }.findFirst().orElse(null)
            // If no entry matches the state and city, this also returns before any label or the
            // saved record changes.
            if (cityPrices == null) return

            // The matched entry overwrites the record's names and all four prices before saving,
            // so later loads read these values.
            fuel.stateName = cityPrices.stateName
            fuel.cityName = cityPrices.cityName
            fuel.petrol = cityPrices.petrol
            fuel.diesel = cityPrices.diesel
            fuel.cng = cityPrices.cng
            fuel.autoGas = cityPrices.autoGas
            fuel.save()
            (requireView().findViewById<View>(R.id.pet_price_lbl) as TextView).text = getString(R.string.double_minus)
            (requireView().findViewById<View>(R.id.diesel_price_lbl) as TextView).text = getString(R.string.double_minus)
            (requireView().findViewById<View>(R.id.cng_price_lbl) as TextView).text = getString(R.string.double_minus)
            (requireView().findViewById<View>(R.id.lpg_price_lbl) as TextView).text = getString(R.string.double_minus)
            // Starts at the LPG index; if no row has a price, no updateFuelRow call changes it and
            // the LPG line is hidden.
            selectedFuel = 3
            // The tags 0 to 3 must be set before updateFuelRow runs, since it reads them back as
            // Int to set selectedFuel.
            requireView().findViewById<View>(R.id.petrol_line).tag = 0
            requireView().findViewById<View>(R.id.diesel_line).tag = 1
            requireView().findViewById<View>(R.id.cng_line).tag = 2
            requireView().findViewById<View>(R.id.lpg_line).tag = 3
            if (!TextUtils.isEmpty(fuel.stateName) && !TextUtils.isEmpty(fuel.cityName)) {
                (requireView().findViewById<View>(R.id.city_name) as TextView).text = fuel.cityName + getString(R.string.comma) + " " + fuel.stateName
                // Example: with petrol and diesel priced and CNG and autogas empty, the CNG and
                // LPG stacks become GONE and selectedFuel ends at 1, the diesel tag.
                updateFuelRow(fuel.petrol, requireView().findViewById<View>(R.id.petrol_stacks) as RelativeLayout, requireView().findViewById<View>(R.id.pet_price_lbl) as TextView, requireView().findViewById(R.id.petrol_line))
                updateFuelRow(fuel.diesel, requireView().findViewById<View>(R.id.diesel_stack) as RelativeLayout, requireView().findViewById<View>(R.id.diesel_price_lbl) as TextView, requireView().findViewById(R.id.diesel_line))
                updateFuelRow(fuel.cng, requireView().findViewById<View>(R.id.cng_stack) as RelativeLayout, requireView().findViewById<View>(R.id.cng_price_lbl) as TextView, requireView().findViewById(R.id.cng_line))
                updateFuelRow(fuel.autoGas, requireView().findViewById<View>(R.id.lpg_stack) as RelativeLayout, requireView().findViewById<View>(R.id.lpg_price_lbl) as TextView, requireView().findViewById(R.id.lpg_line))
            }
            // All four lines are made visible first, so a line hidden by an earlier load does not
            // stay hidden.
            requireView().findViewById<View>(R.id.petrol_line).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.diesel_line).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.cng_line).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.lpg_line).visibility = View.VISIBLE
            // The line of the last row that has a price is hidden
            when (selectedFuel) {
                0 -> requireView().findViewById<View>(R.id.petrol_line).visibility = View.INVISIBLE
                1 -> requireView().findViewById<View>(R.id.diesel_line).visibility = View.INVISIBLE
                2 -> requireView().findViewById<View>(R.id.cng_line).visibility = View.INVISIBLE
                3 -> requireView().findViewById<View>(R.id.lpg_line).visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // Any failure, such as bad JSON or a null price list, stops the update part way, so
            // labels and lines may be left from the reset or from an earlier load.
            e.printStackTrace()
        }
    }

    /**
     * Shows one fuel row: an empty or null price hides the whole stack; otherwise it sets the
     * label and records the row's line tag. A tag that is not an Int throws after the label is
     * set, and the exception is caught here.
     */
    fun updateFuelRow(price: String?, layout: RelativeLayout, view: TextView, line: View) {
        try {
            if (TextUtils.isEmpty(price)) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
                view.text = price
                selectedFuel = line.tag as Int
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Index 0 to 3 of the last priced row (petrol, diesel, CNG, LPG); reset to 3 at the start of
     * each load.
     */
    var selectedFuel = 3
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vehicleViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)
        return inflater.inflate(R.layout.fuel_price, container, false)
    }
}
