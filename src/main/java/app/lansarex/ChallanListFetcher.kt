/*
 * Fetches the challan records for the licence shown in a LicenceDetailsFragment and either opens a
 * list screen or shows a message. invoke sends the licence number to the view model's
 * getDlChallans and reads back a pair: an empty first with a non-empty second holds the JSON to
 * parse, and any other non-empty first is an error text. A matching record has its "dd-MMM-yyyy"
 * date strings turned into Date fields before a ChallanListFragment takes over the back stack. All
 * shared state (challan, challanRequested, details) lives on the fragment.
 */
package app.lansarex

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import app.ads2.JsonHelper
import com.alravio.commlib.models.ChallanR
import com.alravio.commlib.models.Pair
import com.alravio.vehicledetails.R
import app.challan.detail.ChallanListFragment
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own; every result is written back into the fragment it was built with.
 */
internal class ChallanListFetcher(
    private val fragment: LicenceDetailsFragment
) {
    /**
     * Every path that returns normally with the view still there clears challanRequested; the
     * progress bar is hidden on all of them.
     */
    suspend operator fun invoke() {
        val params = HashMap<String, String>()
        // Needs details and its licence number set: a null throws here, before any request and
        // before challanRequested is cleared.
        params["dl_no"] = fragment.details?.dlLicno!!
        params["ApiVersion"] = "2"

        val responseObj: Pair<String, String>? = fragment.internetViewModel.getDlChallans(params)
        // The call runs in the view model's scope and can outlast the view: a view gone by now gets
        // no result.
        if (fragment.view == null) return
        // Filled on the two failure branches and shown once in the dialog below.
        var userMessage = ""
        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        try {
            if (responseObj != null) {
                // An empty first with an empty second ends quietly: no dialog, only the flag
                // cleared.
                if (TextUtils.isEmpty(responseObj.first)) {
                    if (!TextUtils.isEmpty(responseObj.second)) {
                        fragment.challan?.show_progress = false

                        try {
                            val challanRecord = JsonHelper.getInstance().getGson().fromJson(
                                responseObj.second, ChallanR::class.java)

                            // Only show the result if it belongs to the licence currently displayed
                            if (challanRecord?.dl_no == fragment.details?.dlLicno) {
                                fragment.challan?.dl_no = challanRecord?.dl_no
                                fragment.challan?.challanlist = challanRecord?.challanlist

                                // A null challan list throws here and is caught below, which shows
                                // the not-responding dialog instead of the screen.
                                for (challan in fragment.challan?.challanlist!!) {
                                    val date_time: Date?
                                    val payment_date: Date?
                                    if (challan.date_time != "NA") {
                                        date_time = challan.date_time!!.parseDate()

                                        if (date_time != null) {
                                            challan.date_time_date = date_time
                                        }
                                    }

                                    if (challan.payment_date != "NA") {
                                        payment_date = challan.payment_date!!.parseDate()
                                        if (payment_date != null) {
                                            challan.payment_date_date = payment_date
                                        }
                                    }
                                }

                                val listFragment = ChallanListFragment()
                                listFragment.challanRecord = challanRecord
                                // The previous fragments are dropped first, so the new list screen
                                // sits on an emptied back stack.
                                fragment.baseActivity.clearBackStack()
                                fragment.baseActivity.showFragment(listFragment, true)
                            }
                            // A record for a different licence lands here too: it is dropped with
                            // no message, and the flag is still cleared.
                            fragment.challanRequested = false
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            fragment.showMessageDialog(fragment.getString(R.string.parivahan_not_responding), null)
                        }
                    }
                    fragment.challanRequested = false
                    return
                }
                // A non-empty first is the server's own error text and is shown to the user
                // unchanged.
                fragment.challan?.error_msg = responseObj.first
                fragment.challan?.show_progress = false
                userMessage = responseObj.first!!
            } else {
                fragment.challan?.error_msg = (fragment.getString(R.string.parivahan_not_responding))
                fragment.challan?.show_progress = false
                userMessage = fragment.getString(R.string.parivahan_not_responding)
            }
            fragment.showMessageDialog(userMessage, null)
        } catch (e: Exception) {
            // An exception from the dialog is only logged, so the flag below is still cleared.
            e.printStackTrace()
        }

        fragment.challanRequested = false
        return
    }

    // Parses a date such as "05-Jan-2020"; returns null when empty or unparsable
    private fun String.parseDate(format: String = "dd-MMM-yyyy"): Date? {
        // For "05-Jan-2020", the default pattern gives midnight of 5 January 2020 in the device's
        // time zone. Text that fails to parse is logged and returns null.
        return try {
            if (!TextUtils.isEmpty(this) && !TextUtils.isEmpty(format)) {
                // The server writes English month names, whatever the device's language.
                SimpleDateFormat(format, Locale.ENGLISH).parse(this)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
