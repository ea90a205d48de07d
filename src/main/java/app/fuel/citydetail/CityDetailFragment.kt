/*
 * Shows cached fuel prices as a list of state header rows, each followed by its city rows, and
 * lets the user pick a city. Prices are read as JSON from FuelHistory and grouped by the adapter.
 * Pull-to-refresh fetches new prices through VehicleViewModel, stores the JSON and the update time
 * back in FuelHistory, then reloads the adapter. The fragment and its inner classes share
 * cityDetailList, which each reload replaces with a new list, so the search setup is repeated with
 * the new reference. Tapping a city saves it as the chosen state and city and leaves the screen.
 */
package app.fuel.citydetail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.SearchListFragment
import app.ads2.JsonHelper
import app.ads2.TextFormatUtils
import app.ads2.VehicleViewModel
import app.adapter.BaseListAdapter
import com.alravio.commlib.db.FuelHistory
import com.alravio.commlib.models.FuelPrice
import com.alravio.commlib.models.FuelStateContainer
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.launch
import java.util.Date

class CityDetailFragment : SearchListFragment() {
    /**
     * Kept across onCreateView calls so the same inflated layout, with its ad and list, is reused
     * when the fragment's view is recreated.
     */
    private var rootView: View? = null
    /**
     * Makes the banner request happen once per fragment instance, since the reused layout keeps
     * the same AdView.
     */
    private var adsLoaded = false
    /**
     * Flat rows shown by the adapter, with state headers and city rows in display order. Reloads
     * assign a new list here instead of only changing the old one, so anything holding the old
     * reference sees stale rows.
     */
    var cityDetailList = ArrayList<FuelPrice>()
    /**
     * Marker stored in typeOfCell; getItemViewType maps any row containing it to view type 1, the
     * state header.
     */
    private val stateCellType = "StateTableViewCell"
    /**
     * Marker for city rows; only rows carrying it get prices bound and respond to clicks.
     */
    private val cityCellType = "CityTableViewCell"
    /**
     * Set on the first onCreateView; onRefresh needs it to be initialised before any refresh runs.
     */
    lateinit var internetViewModel : VehicleViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // The ViewModel is scoped to this fragment, so coroutines started in its
            // viewModelScope run until that ViewModel is cleared, which can outlast the view.
            internetViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)
            rootView = inflater.inflate(R.layout.city_detail, container, false)
        } else if (rootView!!.parent != null) (rootView!!.parent as ViewGroup).removeView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!adsLoaded) {
            adsLoaded = true
            requireView().findViewById<AdView>(R.id.banner_ad)!!.loadAd(AdRequest.Builder().build())
        }
        setHasOptionsMenu(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Runs on every view creation; constructing the adapter loads the cached prices into
        // cityDetailList before it is attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = CityDetailAdapter()
        // The listener gets the layout so it can stop the refresh spinner itself.
        val refreshListener : SwipeRefreshLayout.OnRefreshListener = RefreshListener(requireView().findViewById(R.id.pullToRefresh_city))
        val pullToRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh_city)
        pullToRefresh.setOnRefreshListener(refreshListener)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        baseActivity.delegate.setSupportActionBar(toolbar)
        val ab = baseActivity.supportActionBar
        ab?.setTitle(resources.getString(R.string.fuel_prices))
        // The search gets the list as it is now plus the fields to match on; onRefresh repeats
        // this call because reloading replaces cityDetailList.
        setupSearch(requireView().findViewById(R.id.recyclerView), requireView().findViewById(R.id.last_update_lbl), cityDetailList, arrayOf("StateName", "CityName"), "Search your city or state")
    }

    inner class RefreshListener(private val layout: SwipeRefreshLayout) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            //Update City Detail adapter
            internetViewModel.viewModelScope.launch {
                // result.first is text to show in a dialog and result.second is the prices JSON;
                // the text wins, and when both are empty nothing changes.
                val result = internetViewModel.getFuelPrices()
                // Cleared before the result is checked, so the spinner also stops on a null result
                // or a message.
                layout.isRefreshing = false
                if (result != null) {
                    try {
                        if (!TextUtils.isEmpty(result.first))
                            showMessageDialog(result.first!!, null)
                        else if (!TextUtils.isEmpty(result.second)) {
                            // The JSON and the time of this save go into the record that
                            // loadCachedPrices later parses and uses for the last-update label.
                            val fuelHistory = FuelHistory.getFuel()
                            fuelHistory.fuel_prices_str = result.second
                            fuelHistory.last_update = Date()
                            fuelHistory.save()
                            // The adapter rereads the stored JSON instead of using result.second
                            // directly, so the screen shows what was saved.
                            val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CityDetailAdapter
                            adapter.loadCachedPrices()
                            adapter.notifyDataSetChanged()
                            // Repeated because loadCachedPrices assigned a new cityDetailList,
                            // which the earlier search setup does not hold.
                            setupSearch(requireView().findViewById(R.id.recyclerView), requireView().findViewById(R.id.last_update_lbl), cityDetailList, arrayOf("StateName", "CityName"), "Search your city or state")
                        }
                    } catch (ex: Exception) {
                        // Any failure, including a missing view when the coroutine resumes, is
                        // only logged; prices saved before it stay stored for the next load.
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Renders cityDetailList directly, with view type 1 for state headers and 2 for every other
     * row; all holders read rows by position from the fragment's current list.
     */
    inner class CityDetailAdapter : BaseListAdapter<RecyclerView.ViewHolder, Any>() {
        init {
            // Fills cityDetailList during construction, before the adapter is attached, so no
            // notify is needed here.
            loadCachedPrices()
        }

        override fun getItemCount(): Int {
            return cityDetailList.size
        }

        override fun getItemViewType(position: Int): Int {
            val item: FuelPrice = cityDetailList[position]
            // Uses contains rather than equality, so any typeOfCell holding the state marker
            // counts as a header.
            return if (item.typeOfCell.contains(stateCellType)) 1 else 2
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    StateItemviewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.city_detail_state_adapter, parent, false))
                }
                2 -> {
                    CityItemViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.city_detail_city_adapter, parent, false))
                }
                else -> {
                    // Unknown view types fall back to the city layout; getItemViewType only
                    // returns 1 or 2.
                    CityItemViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.city_detail_city_adapter, parent, false))
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun setItems(list: List<*>?) {
            // The cast assumes the caller passes an ArrayList of FuelPrice; any other list type
            // throws ClassCastException here.
            val cities = list as ArrayList<FuelPrice>
            cityDetailList = groupByState(cities)
            (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CityDetailAdapter).notifyDataSetChanged()
        }

        /**
         * Builds the flat list in two passes: bucket rows by stateName in a HashMap, then emit
         * each state's header followed by its cities. Example: [Goa/Panaji, Kerala/Kochi,
         * Goa/Margao] gives header Goa, Panaji, Margao, header Kerala, Kochi, though the order of
         * the states follows HashMap iteration, not input or alphabetical order.
         */
        fun groupByState(cities: ArrayList<FuelPrice>?): ArrayList<FuelPrice> {
            val citiesGroup = ArrayList<FuelPrice>()
            try {
                val citiesByState: MutableMap<String?, ArrayList<FuelPrice>> = HashMap()
                // A null list throws here and, through the catch, yields an empty result.
                for (price in cities!!) {
                    // Rows without a state name are dropped entirely.
                    if (!TextUtils.isEmpty(price.stateName)) {
                        if (citiesByState.containsKey(price.stateName)) {
                            citiesByState[price.stateName]?.add(price)
                        } else {
                            citiesByState[price.stateName!!] = arrayListOf(price)
                        }
                    }
                }
                for (key in citiesByState.keys) {
                    val stateHeader = FuelPrice()
                    stateHeader.stateName = key
                    stateHeader.typeOfCell = stateCellType
                    // The header is added even when no city in the bucket passes the filter below,
                    // so a state can appear with no rows under it.
                    citiesGroup.add(stateHeader)
                    if (citiesByState.get(key)!!.size > 0) {
                        for (city in citiesByState.get(key)!!) {
                            // Within a state, cities keep their input order and entries lacking a
                            // city name are skipped; the city object itself is retagged, not
                            // copied.
                            if (!TextUtils.isEmpty(city.cityName) && !TextUtils.isEmpty(city.stateName)) {
                                city.typeOfCell = cityCellType
                                citiesGroup.add(city)
                            }
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                // On an error the rows built so far are returned.
                ex.printStackTrace()
            }
            return citiesGroup
        }

        fun loadCachedPrices() {
            // Load cached prices data
            cityDetailList.clear()
            try {
                val fuelHistory = FuelHistory.getFuel()
                if (!TextUtils.isEmpty(fuelHistory.fuel_prices_str)) {
                    // A null container passes null to groupByState, which then returns an empty
                    // list.
                    val prices = JsonHelper.getInstance().getGson().fromJson(fuelHistory.fuel_prices_str, FuelStateContainer::class.java)
                    cityDetailList = groupByState(prices?.fuel_prices)
                    requireView().findViewById<AppCompatTextView>(R.id.last_update_lbl).text = TextFormatUtils.formatLastUpdated(fuelHistory.last_update)
                }
                else{
                    // Shown when nothing is cached; the list stays empty.
                    requireView().findViewById<AppCompatTextView>(R.id.last_update_lbl).text = resources.getString(R.string.no_fuel_price)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Common base so onBindViewHolder can bind any row without knowing its kind.
         */
        open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            open fun bind(position: Int) {}
        }

        inner class StateItemviewHolder(itemView: View?) : ItemViewHolder(itemView!!) {
            override fun bind(position: Int) {
                try {
                    // Indexes the fragment's current list; an out-of-range position is caught and
                    // logged.
                    val item: FuelPrice = cityDetailList[position]
                    itemView.findViewById<TextView>(R.id.state_header_lbl).text = item.stateName
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        }

        inner class CityItemViewHolder(itemView: View?) : ItemViewHolder(itemView!!) {
            override fun bind(position: Int) {
                try {
                    val item: FuelPrice = cityDetailList[position]
                    // Guards against filling a non-city row, which this holder can receive because
                    // every non-header row gets view type 2.
                    if (item.typeOfCell.contains(cityCellType)) {
                        itemView.findViewById<TextView>(R.id.city_lb).text = item.cityName
                        val petrol = itemView.findViewById<TextView>(R.id.petrol_lb)
                        // Each fuel line passes its label, the row's value, a fixed colour and the
                        // double_minus string to formatTwoLines, and is set with
                        // BufferType.SPANNABLE.
                        petrol.setText(TextFormatUtils.formatTwoLines(this@CityDetailFragment.resources.getString(R.string.petrol_text), item.petrol, Color.parseColor("#008B7D"), this@CityDetailFragment.resources.getString(R.string.double_minus)), TextView.BufferType.SPANNABLE)
                        val diesel = itemView.findViewById<TextView>(R.id.diesel_lb)
                        diesel.setText((TextFormatUtils.formatTwoLines(this@CityDetailFragment.resources.getString(R.string.diesel_text), item.diesel, Color.parseColor("#7D3F39"), this@CityDetailFragment.resources.getString(R.string.double_minus))), TextView.BufferType.SPANNABLE)
                        val cng = itemView.findViewById<TextView>(R.id.cng_lb)
                        cng.setText(TextFormatUtils.formatTwoLines(this@CityDetailFragment.resources.getString(R.string.cng_text), item.cng, Color.parseColor("#006113"), this@CityDetailFragment.resources.getString(R.string.double_minus)), TextView.BufferType.SPANNABLE)
                        val lpg = itemView.findViewById<TextView>(R.id.lpg_lb)
                        lpg.setText(TextFormatUtils.formatTwoLines(this@CityDetailFragment.resources.getString(R.string.lpg_text), item.autoGas, Color.parseColor("#1734B2"), this@CityDetailFragment.resources.getString(R.string.double_minus)), TextView.BufferType.SPANNABLE)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            init {
                this.itemView.setOnClickListener {
                    // The position is read at click time, so the row is looked up in the current
                    // list; a row being replaced has no position and the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item: FuelPrice = cityDetailList[getAdapterPosition()]
                    // Only complete city rows are selectable; taps on headers do nothing.
                    if (item.typeOfCell.contains(cityCellType) && !TextUtils.isEmpty(item.stateName) && !TextUtils.isEmpty(item.cityName)) {
                        // The choice is saved through FuelHistory, the same record that holds the
                        // cached price JSON.
                        val fuelHistory = FuelHistory.getFuel()
                        fuelHistory.stateName = item.stateName
                        fuelHistory.cityName = item.cityName
                        fuelHistory.save()
                        hideKeyboard()
                        baseActivity.showSnackbar("City changed to " + item.cityName + " successfully")
                        // Go back to the previous screen, or close the activity when the back stack is empty
                        val activity = baseActivity
                        try {
                            val fragmentManager = activity.supportFragmentManager
                            // Popping returns to the screen that opened this one; with nothing on
                            // the back stack the activity is closed instead.
                            if (fragmentManager.backStackEntryCount > 0) {
                                fragmentManager.popBackStack()
                            } else {
                                activity.finish()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
