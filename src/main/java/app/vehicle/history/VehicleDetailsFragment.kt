package app.vehicle.history

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.viewModelScope
import app.ads.BaseFragment
import app.ads2.VehicleViewModel
import com.alravio.commlib.db.DownloadRC
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.ChallanR
import com.alravio.commlib.models.RCDetails
import com.alravio.vehicledetails.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VehicleDetailsFragment : BaseFragment() {

    var rcDetails: RCDetails? = null
    var challanR: ChallanR? = null
    lateinit var internetViewModel: VehicleViewModel
    var isRequestInProgress = false

    inner class RcDetailAdapter {
        inner class ChallanViewHolder(val itemView: View)



        // flag 0 reloads the challan data, flag 1 refreshes the vehicle details
        inner class ChallanRefreshListener(val flag: Int, val holder: ChallanViewHolder) : View.OnClickListener{
            override fun onClick(p0: View?) {
                when(flag){
                    0 -> {
                        if(!isRequestInProgress){
                            // Stays true until the challan flow emits, so taps during a fetch are
                            // ignored and never start a second request.
                            isRequestInProgress=true
                            try {
                                challanR?.setShow_progress(true)
                                challanR?.setError_msg("")

                                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=
                                    View.VISIBLE

                                // This runs in the view model's scope, not the fragment's.
                                // requireView() below needs the fragment's view to still exist
                                // when a result arrives.
                                internetViewModel.viewModelScope.launch {
                                    internetViewModel.fetchChallan(VehicleChallanRequest(rcDetails?.rc_regn_no, rcDetails?.chassis_no)).collect(object: FlowCollector<ChallanRDetails?> {


                                        override suspend fun emit(value: ChallanRDetails?) {

                                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.GONE
                                            isRequestInProgress=false
                                            // When the result has no challan data, only the
                                            // progress bar is hidden and the counts keep their
                                            // previous values.
                                            if(value?.challan != null){
                                                challanR?.setShow_progress(false)
                                                challanR?.setError_msg("")
                                                challanR?.setTc_count(value.challan?.traffic.orEmpty().size)
                                                // The total is the fresh traffic count plus the
                                                // existing wx count. For example, 3 traffic entries
                                                // and a wx count of 2 give 5.
                                                challanR?.setTotal_count(challanR?.getTc_count()?.plus(
                                                    challanR?.getWx_count() as Int
                                                ) as Int)
                                            }
                                        }

                                    })
                                }


                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()

                            }
                        }
                    }
                    1 -> {
                        val batn=holder.itemView.findViewById<AppCompatButton>(R.id.refresh_detail_btn)

                        // The button stays unclickable until an Error or Success result re-enables
                        // it, which blocks repeated refresh requests.
                        batn?.isClickable=false


                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.VISIBLE
                        internetViewModel.viewModelScope.launch {
                            // collectLatest cancels the handling of an earlier value when a newer
                            // one arrives.
                            internetViewModel.refreshDetails(rcDetails?.rc_regn_no,rcDetails?.chassis_no).collectLatest{
                                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.GONE


                               when(it){
                                   is Resource.Error -> {
                                       batn?.text="REFRESH"
                                       batn?.isClickable=true


                                   }
                                   is Resource.Success -> {
                                       batn?.text="REFRESH"
                                       batn?.isClickable=true

                                       // This flag is set only after a successful refresh.
                                       APP_PREFS.setBoolean(AppConstants.show_dailog_proof,true)

                                   }
                               }

                            }
                        }
                    }
                }
            }
        }


    }

    inner class RcDialogController {
        inner class RcHistoryClickListener(val flag: Int) : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, position: Int) {

                when (flag) {
                    0 -> {
                        // The !! throws if rcDetails or its registration number is null.
                        DownloadRC.delete_vehicle_number(rcDetails?.rc_regn_no!!)
                    }
                    1 -> {
                        val item = RCHistory.get_vechilce_number(rcDetails?.rc_regn_no!!)
                        // Only the first matching history entry is copied into a new download
                        // record.
                        if (item.size > 0) {
                            val downloadRC = DownloadRC().apply {
                                vehicleNumber = item[0].vehicleNumber
                                vehicleDetailOffline = item[0].vehicleDetailOffline
                            }
                            downloadRC.save()
                        }
                    }
                }
            }
        }
    }

}
