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
            // only logs it, so the progress bar stays visible and isRequestInProgress is left
            // unchanged.
            params["rc_no"] = fragment.rcDetails?.rc_regn_no!!
            params["rc_chasi_no"] = fragment.rcDetails?.rc_chasi_no!!
            params["rc_eng_no"] = fragment.rcDetails?.rc_eng_no!!
            params["ApiVersion"] = "2"

            val p = fragment.internetViewModel.getChallanList(params)

            val view = fragment.requireView().findViewById<ProgressBar>(R.id.progressBar)
            view.visibility = View.GONE
            fragment.updateChallanList(p)
            // Reset only on success; any exception above skips this line.
            fragment.isRequestInProgress = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
