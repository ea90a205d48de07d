package app.vehicle.history

import android.view.View
import android.widget.ProgressBar
import com.alravio.vehicledetails.R
import java.util.HashMap

class ChallanListLoader(private val fragment: VehicleDetailsFragment) {

    suspend fun load() {
        try {
            val params = HashMap<String, String>()
            // If rcDetails or any of these fields is null, the !! throws. The catch below then
            // hides the progress bar and clears isRequestInProgress, so the row can be tapped again.
            params["rc_no"] = fragment.rcDetails?.rc_regn_no!!
            params["rc_chasi_no"] = fragment.rcDetails?.rc_chasi_no!!
            params["rc_eng_no"] = fragment.rcDetails?.rc_eng_no!!
            params["ApiVersion"] = "2"

            val response = fragment.internetViewModel.getChallanList(params)
            // The call runs in the view model's scope and can outlast the view: a view gone by now
            // gets no result.
            if (fragment.view == null) return

            fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            fragment.updateChallanList(response)
            fragment.isRequestInProgress = false
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            fragment.isRequestInProgress = false
        }
    }
}
