/*
 * Fetches fresh vehicle data for the fragment's current registration number and applies it. The
 * response pair is read as an error text in first and a JSON payload in second. The payload is
 * first checked as an app-update notice; if it is not one, it is parsed as vehicle details. Those
 * details replace the fragment's record, refresh the list and are saved to history.
 */
package app.vehicle.history

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.RCDetails
import com.alravio.commlib.models.UpdateApp
import com.alravio.vehicledetails.R
import app.ads2.JsonHelper
import app.dialog.UpdateDialog

class RefreshDetailsTask(
    private val fragment: VehicleDetailsFragment,
    private val refreshBtn: Button?
) {

    suspend fun run() {
        // The !! throws before any request is made if rcDetails or its registration number is
        // null.
        val response = fragment.internetViewModel.getVehicleInfo(fragment.rcDetails?.rc_regn_no!!, false)

        // Restored before the result is inspected, so they reset even when it is null or parsing
        // fails. The call runs in the view model's scope and can outlast the view: a view gone by
        // now gets no result.
        refreshBtn?.isClickable = true
        if (fragment.view == null) return
        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        response?.let {
            try {
                // A non-empty first is always treated as an error message. Both parts empty leaves
                // the screen as it is, with no dialog.
                if (TextUtils.isEmpty(it.first)) {
                    if (!TextUtils.isEmpty(it.second)) {
                        // The same JSON string is parsed twice: here only for the update flag, and
                        // again below as RCDetails when no update is flagged.
                        val updateApp = JsonHelper.getInstance().getGson()
                            .fromJson(it.second, UpdateApp::class.java)

                        if (updateApp != null && updateApp.isAppUpdated) {
                            UpdateDialog(fragment.baseActivity, updateApp)
                        } else {
                            val rcDetails = JsonHelper.getInstance().getGson()
                                .fromJson(it.second, RCDetails::class.java)

                            if (rcDetails != null) {
                                fragment.rcDetails = rcDetails
                                fragment.rcDetails?.update_ages_text()

                                // The cast assumes the list's adapter is the fragment's
                                // RcDetailAdapter; any other adapter throws into the catch below.
                                val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                                        as VehicleDetailsFragment.RcDetailAdapter
                                adapter.updateItems()
                                adapter.notifyDataSetChanged()

                                RCHistory().apply {
                                    vehicleNumber = rcDetails.rc_regn_no
                                    // The raw JSON string is stored, not a re-serialized copy,
                                    // under the number taken from the parsed record.
                                    vehicleDetailOffline = it.second
                                    save()
                                }

                                fragment.baseActivity.showSnackbar("RC refresh successfully")
                            } else {
                                fragment.showMessageDialog(
                                    "Something wrong with this vehicle no. Please report this bug with vehicle no.",
                                    null
                                )
                            }
                        }
                    }
                } else {
                    fragment.showMessageDialog(it.first!!, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.showMessageDialog(
                    "Something wrong with this vehicle no. Please report this bug with vehicle no.",
                    null
                )
            }
        }
    }
}
