/*
 * Runs a licence lookup from a search button. The button is disabled and the progress bar is shown
 * while the view model call is suspended, and both are restored once it returns. In the result
 * pair, a non-empty first element is a message shown to the user. Otherwise the second element is
 * JSON, which is read first as an update notice and then as licence details. The details open a
 * details screen and are stored as offline history.
 */
package app.ads2

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import app.ads.AdApplication
import app.dialog.UpdateDialog
import app.ui.base.BaseFragment
import app.lansarex.LicenceDetailsFragment
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.models.AppHelper
import com.alravio.commlib.models.DLDetails
import com.alravio.commlib.models.UpdateApp

suspend fun licenceSearchTap(
    searchBtn: Button?,
    progressBar: View,
    internetViewModel: VehicleViewModel,
    dlNumber: String,
    baseFragment: BaseFragment
) {
    searchBtn?.let {
        it.isClickable = false
        it.setBackgroundColor(Color.LTGRAY)
    }
    progressBar.visibility = View.VISIBLE
    val result = internetViewModel.getLicenceInfo(dlNumber, true)

    searchBtn?.let {
        it.isClickable = true
        // Only the paging layout uses the green theme colour
        it.setBackgroundColor(Color.parseColor(if (AdApplication.appHelper.getModuleEnum() == AppHelper.MoudleEnum.SingleScreenType || AdApplication.appHelper.getModuleEnum() != AppHelper.MoudleEnum.PaggingScreenType) "#307BB7" else "#01926A"))
    }

    progressBar.visibility = View.GONE

    try {
        result?.let {
            // An empty first element means no error, so the JSON in the second element is handled.
            // When both elements are empty, nothing is shown.
            if (TextUtils.isEmpty(it.first)) {
                if (!TextUtils.isEmpty(it.second)) {
                    // The same JSON is tried as an update notice first. A payload that marks the
                    // app as updated opens the update dialog instead of the details.
                    val updateApp = JsonHelper.getInstance().getGson()
                        .fromJson(it.second, UpdateApp::class.java)
                    if (updateApp != null && updateApp.isAppUpdated) {
                        UpdateDialog(baseFragment.baseActivity, updateApp)
                    } else {
                        val details = JsonHelper.getInstance().getGson()
                            .fromJson(it.second, DLDetails::class.java)
                        if (details != null) {

                            val f = LicenceDetailsFragment()
                            f.details = details
                            f.mode = LicenceDetailsFragment.DetailMode.NormalEnume
                            // The ad is requested before the details fragment is shown.
                            baseFragment.baseActivity.myApplication.showAdIfReady()
                            baseFragment.baseActivity.showFragment(f, true)

                            // The raw JSON is stored under the licence number so the details can
                            // be shown again without a network call.
                            val dlHistory = DLHistory()
                            dlHistory.licenceNumber = details.dlLicno
                            dlHistory.licenceDetailOffline = it.second
                            dlHistory.save()

                        } else {
                            baseFragment.showMessageDialog(
                                "Something wrong with this licence no. Please report this bug with licence no.",
                                null
                            )

                        }
                    }
                }
            } else {
                // The first element is non-empty on this branch, so the non-null assertion holds.
                baseFragment.showMessageDialog(it.first!!, null)
            }
        }
    } catch (e: java.lang.Exception) {
        // Any parse or display failure ends in the same generic message as a null details object.
        e.printStackTrace()
        baseFragment.showMessageDialog(
            "Something wrong with this licence no. Please report this bug with licence no.",
            null
        )
    }


}
