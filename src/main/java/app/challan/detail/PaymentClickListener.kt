/*
 * Handles a tap on the pay button. It launches a coroutine in the fragment's view-model scope to
 * fetch payment details for the current challan number. A non-empty first value in the returned
 * pair is shown as a message dialog; otherwise a non-empty second value is parsed as JSON into
 * ChallanPayment, and its tutorial URL is opened with an ACTION_VIEW intent.
 */
package app.challan.detail

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.viewModelScope

import com.alravio.commlib.models.ChallanPayment
import com.alravio.commlib.models.Pair

import app.ads2.JsonHelper

import kotlinx.coroutines.launch

class PaymentClickListener(private val fragment: ChallanDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.apply {
            // The coroutine is tied to the view model's lifetime, not to the fragment's view.
            fragment.internetViewModel.viewModelScope.launch {
                val internetVM = internetViewModel
                // The !! throws inside the coroutine if challan or its challan_no is null.
                val result : Pair<String?, String?>?=internetVM.getPaymentDetails(challan?.challan_no!!)
                if(!TextUtils.isEmpty(result?.first)){
                    fragment.showMessageDialog(result?.first!!,null)
                }else if(!TextUtils.isEmpty(result?.second)){
                    val  jsonString: String = result?.second!!
                    // Gson can return null here, for example when the JSON is the literal null,
                    // hence the following check.
                    val challanPayment = JsonHelper.getInstance().getGson().fromJson(jsonString, ChallanPayment::class.java)

                    if(challanPayment!=null){
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(challanPayment.tutorial_url)
                        )
                        // startActivity throws ActivityNotFoundException if no installed app can
                        // handle the parsed URI.
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
