/*
 * Runs a vehicle registration lookup in the same way as the licence search. The search button is
 * locked and the progress bar is shown during the suspended view model call, then both are
 * restored. A non-empty first element of the result is shown as a message. Otherwise the second
 * element is read as JSON, first as an update notice and then as registration details. The details
 * open a details screen, and when a registration number is present they are saved for offline
 * viewing.
 */
package app.ads2

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import app.ads.AdApplication
import app.dialog.UpdateDialog
import app.ui.base.BaseFragment
import app.vehicle.history.VehicleDetailsFragment
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.AppHelper
import com.alravio.commlib.models.RCDetails
import com.alravio.commlib.models.UpdateApp

suspend fun vehicleSearchTap(
    searchBtn: Button?,
    progressBar: View,
    internetViewModel: VehicleViewModel,
    rcNumber: String,
    baseFragment: BaseFragment
) {
    searchBtn?.let {
        it.isClickable = false
        it.setBackgroundColor(Color.LTGRAY)
    }
    progressBar.visibility = View.VISIBLE
    val result = internetViewModel.getVehicleInfo(rcNumber, true)

    searchBtn?.let {
        it.isClickable = true
        // Only the paging layout uses the green theme colour
        it.setBackgroundColor(Color.parseColor(if (AdApplication.appHelper.getModuleEnum() == AppHelper.MoudleEnum.SingleScreenType || AdApplication.appHelper.getModuleEnum() != AppHelper.MoudleEnum.PaggingScreenType) "#307BB7" else "#01926A"))
    }

    progressBar.visibility = View.GONE
    try {
        result?.let {
            // An empty first element means no error message, so the second element is handled. If
            // it is also empty, the tap ends silently.
            if (TextUtils.isEmpty(it.first)) {

                if (!TextUtils.isEmpty(it.second)) {

                    // An update notice takes priority. Only when it is absent, or does not mark
                    // the app as updated, is the payload read as vehicle details.
                    val updateApp = JsonHelper.getInstance().getGson()
                        .fromJson(it.second, UpdateApp::class.java)
                    if (updateApp != null && updateApp.isAppUpdated) {
                        UpdateDialog(baseFragment.baseActivity, updateApp)
                    } else {

                        val details = JsonHelper.getInstance().getGson()
                            .fromJson(it.second, RCDetails::class.java)
                        if (details != null) {
                            val f = VehicleDetailsFragment()
                            f.rcDetails = details
                            f.listMode =
                                VehicleDetailsFragment.RcListMode.NormalEnume
                            // The ad is requested before the details fragment is pushed.
                            baseFragment.baseActivity.myApplication.showAdIfReady()
                            baseFragment.baseActivity.showFragment(f, true)
                            // History is written only when the registration number is non-empty,
                            // so a details object without one is still shown but never stored.
                            if (!TextUtils.isEmpty(details.rc_regn_no)) {
                                val rcHistory = RCHistory()
                                rcHistory.vehicleNumber = details.rc_regn_no
                                // The full JSON text is kept with the record so the same details
                                // can be rebuilt offline.
                                rcHistory.vehicleDetailOffline = it.second
                                rcHistory.save()
                            }
                        } else {
                            baseFragment.showMessageDialog(
                                "Something wrong with this vehicle no. Please report this bug with vehicle no.",
                                null
                            )

                        }

                    }
                }
            } else {
                // The non-null assertion holds because this branch runs only for a non-empty first
                // element.
                baseFragment.showMessageDialog(it.first!!, null)
            }

        }
    } catch (e: java.lang.Exception) {
        // Any exception from parsing or showing the result gives the same generic vehicle message
        // as a null details object.
        e.printStackTrace()
        baseFragment.showMessageDialog(
            "Something wrong with this vehicle no. Please report this bug with vehicle no.",
            null
        )
    }

}
