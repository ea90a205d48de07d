/*
 * Shows a search screen for either RC or DL numbers. The fragment keeps one inflated root view for
 * its whole life and caches child views by id. On creation it loads a banner ad and labels the
 * input for the current search type. It wires the clear and search buttons to SearchClickListener
 * and the scan button to the inherited scan flow, which writes the scanned text back into the
 * field. It also places a HistoryListFragment in a child container. On its first resume it
 * requests fuel prices, whose reply sets the application's ads flag.
 */
package app.vehicle.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.models.FuelStateContainer
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import app.ads2.ActionHandler
import app.ads2.ActionHandler.ActionType
import app.ads2.updateFuelPrices
import app.ads2.HistoryType
import app.ads2.JsonHelper
import app.ads2.RcOrDl
import app.ads2.ScanFragment
import app.ads2.ScanFragment.ScanMode
import app.ads2.VehicleViewModel
import app.vehicle.history.HistoryListFragment

import kotlinx.coroutines.launch

/**
 * Overrides getCachedView and onResumed from its parent hierarchy and uses the inherited
 * resultListener, mode and startScan for scanning.
 */
class VehicleSearchFragment : ScanFragment() {

    /**
     * Assigned only on the first onCreateView, while rootView is still null; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var internetViewModel: VehicleViewModel
    private var rootView: View? = null

    /**
     * Together with containerLoaded, keeps the banner load and the fuel price request to once per
     * fragment instance, since the root view survives view recreation.
     */
    private var adsLoaded = false
    private var containerLoaded = false
    /**
     * Defaults to RC and is overwritten from the "rc_or_dl" argument in onViewCreated;
     * SearchClickListener reads it to pick the history table and the search routine.
     */
    public var searchType: RcOrDl = RcOrDl.RCEnum

    /**
     * Read by SearchClickListener after history is cleared; while null, the list refresh is
     * skipped.
     */
    var historyFragment: HistoryListFragment? = null

    // Views already looked up by id, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks a view up by id once and keeps it. A miss is stored as null, so the next call searches
     * the view again. While the fragment has no view it returns null without caching.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = getView() ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache through onResumed so references gathered for the destroyed view
        // are not served later.
        onResumed()
    }

    override fun onResumed() {
        this.viewCache?.clear();
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is inflated once and reused; on later calls it is detached from its old
        // parent first, because a view that still has a parent cannot be added to another.
        if (rootView == null) {
            internetViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)
            rootView = inflater.inflate(R.layout.home_rc, container, false)
        } else {
            if ((rootView?.parent != null)) {
                (rootView?.getParent() as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Fuel prices are requested only on the first resume of this instance.
        if (containerLoaded.not()) {
            containerLoaded = true

            // The callback ignores the action type and parses the result's string form as a
            // FuelStateContainer. It copies show_guru_ads into the application's adsEnabled flag.
            // Parse failures are printed and leave the flag unchanged.
            val actionHandler =
                ActionHandler { _: ActionType, result: Any? ->
                    try {
                        JsonHelper.getInstance().getGson()
                            .fromJson(
                                result.toString(),
                                FuelStateContainer::class.java
                            )?.let {
                                baseActivity.myApplication.adsEnabled =
                                    it.show_guru_ads
                            }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            internetViewModel.viewModelScope.launch {
                updateFuelPrices(internetViewModel, actionHandler)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When arguments exist they must hold an RcOrDl under "rc_or_dl"; a missing value makes
        // the non-null cast throw.
        arguments?.apply {
            searchType = this.getSerializable("rc_or_dl") as RcOrDl
        }

        // The ad view lives in the reused root view, so once loaded it keeps its ad across view
        // recreation.
        if (adsLoaded.not()) {
            adsLoaded = true
            val adRequest: AdRequest = AdRequest.Builder().build()
            (getCachedView(R.id.banner_ad) as AdView).loadAd(adRequest)
        }

        val textWithCrossCus = getCachedView(R.id.vehicle)!!.findViewById<TextWithCross>(R.id.textWithCross)
        textWithCrossCus
            .setOnInitListener(object : TextWithCross.OnInitListener {
                // Runs once the text field is ready: it sets the hint and button label for the
                // current search type, then gives the edit text id 1.
                override fun onInit() {

                    val numberText = getCachedView(R.id.vehicle)!!.findViewById<TextWithCross>(R.id.textWithCross)
                        .number_text
                    if (searchType == RcOrDl.RCEnum) {
                        numberText?.hint = (this@VehicleSearchFragment.getString(R.string.enter_vehicle_no))
                        getCachedView(R.id.vehicle)!!.findViewById<AppCompatButton>(R.id.search_btn).text =
                            (this@VehicleSearchFragment.getString(R.string.search_vehicle))
                    } else {
                        numberText?.hint = (this@VehicleSearchFragment.getString(R.string.enter_licence_no))
                        getCachedView(R.id.vehicle)!!.findViewById<AppCompatButton>(R.id.search_btn).text =
                            (this@VehicleSearchFragment.getString(R.string.search_licence))
                    }

                    getCachedView(R.id.vehicle)!!.findViewById<TextWithCross>(R.id.textWithCross)
                        .setEditTextId(1)
                }
            })

        val appCompatImageView = getCachedView(R.id.history_btn) as AppCompatImageView

        appCompatImageView.isVisible = false

        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
        getCachedView(R.id.homeProgressBar)!!.visibility = View.INVISIBLE

        val appCompatButton =
            getCachedView(R.id.clear_btn) as AppCompatButton

        appCompatButton.setOnClickListener(SearchClickListener(actionId = 0, this))

        getCachedView(R.id.vehicle)!!
            .findViewById<AppCompatImageView>(R.id.scan_btn)
            .setOnClickListener(View.OnClickListener {

                // Both branches install the same listener, which writes the scanned text into the
                // field when the scan returns ActionTypeBack; they differ only in scan mode and
                // permission message.
                if (searchType == RcOrDl.RCEnum) {
                    val captureBaseView = getCachedView(R.id.capture_base_view) as RelativeLayout
                    resultListener = (object : ActionHandler {
                        override fun handleAction(actionEnums: ActionType, data: Any?) {
                            if (actionEnums == ActionType.ActionTypeBack) {
                                getCachedView(R.id.vehicle)!!.findViewById<TextWithCross>(R.id.textWithCross)
                                    .number_text?.setText(data.toString())
                            }
                        }
                    })

                    this.mode = ScanMode.Vehicle_Scan
                    startScan(captureBaseView, R.string.permission_v_number)
                } else {
                    val captureBaseView = getCachedView(R.id.capture_base_view) as RelativeLayout
                    resultListener = (object : ActionHandler {
                        override fun handleAction(actionEnums: ActionType, data: Any?) {
                            if (actionEnums == ActionType.ActionTypeBack) {
                                getCachedView(R.id.vehicle)!!.findViewById<TextWithCross>(R.id.textWithCross)
                                    .number_text?.setText(data.toString())
                            }
                        }
                    })

                    this.mode = ScanMode.Licence_Scan
                    startScan(captureBaseView, R.string.permission_l_number)
                }
            })

        getCachedView(R.id.vehicle)!!.findViewById<AppCompatButton>(R.id.search_btn)
            .setOnClickListener(SearchClickListener(actionId = 1, this))

        // The history list gets the search type, HistoryEnum and a flag not to show its empty
        // view.
        val bundle: Bundle = Bundle()
        bundle.putBoolean("show_empty_view", false)
        bundle.putSerializable("History_or_Downloaded", HistoryType.HistoryEnum)
        bundle.putSerializable("rc_or_dl", searchType)

        (getCachedView(R.id.vehicle_his_frame_lay) as FrameLayout).removeAllViews()
        val fragmentManager: FragmentManager = childFragmentManager

        // Each call of onViewCreated replaces the history container with a new
        // HistoryListFragment in the child fragment manager.
        val beginTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val historyFragment = HistoryListFragment()
        historyFragment.arguments = bundle

        beginTransaction.replace(R.id.vehicle_his_frame_lay, historyFragment)

        // commit only schedules the transaction, so the new HistoryListFragment is not yet
        // attached when onViewCreated returns.
        beginTransaction.commit()
    }

    /**
     * Hides the clear button and the recent searches heading when history is empty, using
     * INVISIBLE so the layout keeps their space; both views must exist, since the casts are not
     * null-safe.
     */
    fun setHistoryEmpty(empty: Boolean) {
        if (empty) {
            (getCachedView(R.id.clear_btn) as AppCompatButton).visibility = View.INVISIBLE
            (getCachedView(R.id.recent_seraches) as AppCompatTextView).visibility = View.INVISIBLE
        } else {
            (getCachedView(R.id.clear_btn) as AppCompatButton).visibility = View.VISIBLE
            (getCachedView(R.id.recent_seraches) as AppCompatTextView).visibility = View.VISIBLE
        }
    }
}
