/*
 * Lets the user look up e-challans by vehicle registration number or by driving licence number.
 * Each search button strips spaces from its input, checks a minimum length, then runs fetchChallan
 * in the view model's scope while the progress bar shows. A reply with an empty first part and a
 * non-empty second part goes through parseChallanResponse and opens ChallanListFragment on a
 * cleared back stack; a non-empty first part is shown as a message instead. The inflated view is
 * kept in rootView and reused when the fragment's view is created again.
 */
package app.challan.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ads2.JsonHelper
import app.ads2.VehicleViewModel
import app.ui.base.BaseFragment
import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.models.ChallanR
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EChallanFragment : BaseFragment() {

    /**
     * Set the first time the guarded ad load in onViewCreated runs; it lives with the fragment
     * instance, so it stays true when the view is rebuilt.
     */
    var adLoaded = false;
    var rootView: View? = null
    lateinit var internetViewModel: VehicleViewModel
    var showNavBar: Boolean = true

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only the first call makes the view model and inflates; later calls hand back the same
        // hierarchy.
        if (rootView == null) {

            internetViewModel = ViewModelProvider(this)[VehicleViewModel::class.java]
            rootView = inflater.inflate(R.layout.e_challan_vc, container, false)

        } else {

            // A view that still has a parent cannot be added to a new container, so it is detached
            // before being returned.
            if (rootView?.parent != null) (rootView?.parent as ViewGroup).removeView(rootView)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, showNavBar keeps its current value, which starts as true.
        arguments?.let {
            showNavBar = it.getBoolean("show_nav_bar", true)
        }

        if (!adLoaded) {
            adLoaded = true
            val adRequest = AdRequest.Builder()
                .build()

            val mAdView = requireView().findViewById<AdView>(R.id.banner_ad)
            mAdView.loadAd(adRequest)
        }

        // The id and hint are applied in the init callback rather than straight away; the vehicle
        // field gets id 1 and the licence field gets id 2.
        vehicleInput.setOnInitListener {
            vehicleInput.setEditTextId(1)

            vehicleInput.number_text?.setHint(R.string.enter_vehicle_no)
        }

        licenceInput.setOnInitListener {
            licenceInput.setEditTextId(2)

            licenceInput.number_text?.setHint(R.string.enter_licence_no)
        }

        // The bar stays hidden except while a search request is running.
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE

        val rc_layout = requireView().findViewById<View>(R.id.navigation_toolbar)
        // The toolbar stays hidden unless showNavBar is true, and its title is set only in that
        // case.
        var toolBarVisibility = View.GONE

        if (showNavBar) {
            val heading = requireView().findViewById<TextView>(R.id.nav_bar_title)
            heading.text = getString(R.string.search_e_challan)
            toolBarVisibility = View.VISIBLE
        }
        rc_layout.visibility = toolBarVisibility

        val adRequest = AdRequest.Builder()
            .build()

        val mAdView = requireView().findViewById<AdView>(R.id.banner_ad)
        mAdView.loadAd(adRequest)

        val btn1 = requireView().findViewById<AppCompatButton>(R.id.vehicle_search_btn)
        btn1.setOnClickListener {

            // Spaces are removed before the length check, so "AB 12" becomes "AB12" (4 characters)
            // and passes, while "A 12" becomes "A12" and is rejected.
            var inputStr = vehicleInput.number_text?.text.toString()
            inputStr = inputStr.replace(" ", "")
            if (inputStr.length > 3) {

                hideKeyboard()

                internetViewModel.viewModelScope.launch {

                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE

                    val params = HashMap<String, String>()
                    params["rc_no"] = inputStr
                    // The vehicle search sends "EChallanLatest", whereas the licence search sends
                    // "ApiVersion".
                    params["EChallanLatest"] = "2"

                    val response = internetViewModel.fetchChallan(params)
                    // The request outlives the view (it runs in the view model's scope): a view
                    // gone meanwhile gets no result. Otherwise the bar is hidden before any
                    // branch, so null, error and empty results all leave it hidden.
                    if (getView() == null) return@launch
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    // A null response ends the search with no message.
                    if (response != null) {
                        try {
                            // The first part holds a message and the second part the JSON body; if
                            // both are empty, nothing happens.
                            if (TextUtils.isEmpty(response.first)) {
                                if (!TextUtils.isEmpty(response.second)) {

                                    val parsedResponse = parseChallanResponse(response.second)

                                    baseActivity.clearBackStack()

                                    val fragment = ChallanListFragment()
                                    // This may be null, because parseChallanResponse returns null
                                    // on any parse failure.
                                    fragment.challanRecord = parsedResponse
                                    baseActivity.showFragment(fragment, true)
                                }
                            } else {
                                showMessageDialog(response.first!!, null)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                showMessageDialog("Please enter minimum 4 digits", null)
            }
        }

        val btn2 = requireView().findViewById<AppCompatButton>(R.id.licene_search_btn)
        btn2.setOnClickListener {

            var inputStr = licenceInput.number_text?.text.toString()
            inputStr = inputStr.replace(" ", "")
            // Requires at least 10 characters after spaces are removed.
            if (inputStr.length > 9) {

                hideKeyboard()

                internetViewModel.viewModelScope.launch {

                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE

                    val params = HashMap<String, String>()
                    params["dl_no"] = inputStr
                    params["ApiVersion"] = "2"

                    val response = internetViewModel.fetchChallan(params)
                    // Same rule as the vehicle search: if the view is gone, the result is dropped,
                    // and otherwise the bar is hidden first.
                    if (getView() == null) return@launch
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (response != null) {
                        try {
                            if (TextUtils.isEmpty(response.first)) {
                                if (!TextUtils.isEmpty(response.second)) {

                                    val parsedResponse = parseChallanResponse(response.second)

                                    baseActivity.clearBackStack()

                                    val fragment = ChallanListFragment()
                                    fragment.challanRecord = parsedResponse
                                    baseActivity.showFragment(fragment, true)
                                }
                            } else {
                                showMessageDialog(response.first!!, null)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                showMessageDialog("Please enter minimum 10 digits", null)
            }
        }
    }

    /**
     * Both getters look the view up on every access, and requireView throws when the fragment has
     * no view, so they are usable only while the view exists.
     */
    val licenceInput: TextWithCross
        get() = requireView().findViewById(R.id.e_licence)

    val vehicleInput: TextWithCross
        get() = requireView().findViewById(R.id.e_vehicle)

    /**
     * Deserializes the body with Gson, then turns each challan's date_time and payment_date text
     * into Date fields. Text equal to "NA" is skipped, and text that fails to parse leaves its
     * Date field untouched. Any other exception gives null for the whole response.
     */
    fun parseChallanResponse(response: String?): ChallanR? {

        try {
            var responseRC: ChallanR? = null

            responseRC = JsonHelper.getInstance().getGson().fromJson(response, ChallanR::class.java)

            // A null challanlist throws here, and the outer catch turns that into a null result.
            for (challan in responseRC?.challanlist!!) {

                // A null date_time is not equal to "NA", so it reaches the !! below and ends the
                // whole parse with null.
                if (!challan.date_time.equals("NA")) {
                    val dateTime = challan.date_time!!
                    var date: Date?
                    try {
                        // SimpleDateFormat is lenient by default, so an out-of-range day rolls
                        // into the next month instead of failing. Text in another layout, such as
                        // year-first, throws and is caught below.
                        date = if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty("dd-MMM-yyyy")) {
                            // The server's month names are English, whatever the device's locale.
                            SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(dateTime)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        date = null
                    }
                    // The Date field is assigned only when parsing succeeded, so it keeps any
                    // earlier value otherwise.
                    if (date != null) {
                        challan.date_time_date = date
                    }
                }

                // Same rules as date_time: "NA" is skipped, and a null value ends the parse with
                // null.
                if (!challan.payment_date.equals("NA")) {
                    val paymentDateText = challan.payment_date!!
                    var paymentDate: Date?
                    try {
                        paymentDate = if (!TextUtils.isEmpty(paymentDateText) && !TextUtils.isEmpty("dd-MMM-yyyy")) {
                            SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(paymentDateText)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        paymentDate = null
                    }
                    if (paymentDate != null) {
                        challan.payment_date_date = paymentDate
                    }
                }
            }
            // This is the same object Gson built, with its Date fields filled in where parsing
            // succeeded.
            return responseRC
        } catch (e: Exception) {
            // Malformed JSON or a missing list ends here as null, and callers pass that null on to
            // ChallanListFragment.
            e.printStackTrace()
            return null
        }

    }

}
