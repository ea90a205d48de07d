package app.ads2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ads.AdApplication
import com.alravio.commlib.models.Pair
import com.alravio.commlib.utils.NativeHelper
import com.alravio.vehicledetails.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Talks to the back end at the server_base_url setting. Each call returns first = a message for
 * the user (empty on success) and second = the JSON body (empty when there is none), or null when
 * the server cannot be reached.
 */
class VehicleViewModel(application: Application) : AndroidViewModel(application) {

    suspend fun getVehicleInfo(rcNumber: String, fromSearch: Boolean): Pair<String?, String?>? =
        send("vehicle", mapOf("rc_no" to rcNumber, "from_search" to fromSearch.toString()))

    suspend fun getLicenceInfo(dlNumber: String, fromSearch: Boolean): Pair<String?, String?>? =
        send("licence", mapOf("dl_no" to dlNumber, "from_search" to fromSearch.toString()))

    /** Challans of the vehicle (rc_no) or licence (dl_no) in params. */
    suspend fun fetchChallan(params: Map<String, String>): Pair<String?, String?>? =
        send("challan", params)

    suspend fun getChallanList(params: Map<String, String>): Pair<String?, String?>? =
        send("challan", params)

    suspend fun getDlChallans(params: Map<String, String>): Pair<String, String>? =
        send("challan", params)?.let { Pair(it.first ?: "", it.second ?: "") }

    suspend fun getPaymentDetails(challanNo: String): Pair<String?, String?>? =
        send("payment", mapOf("challan_no" to challanNo))

    suspend fun getFuelPrices(): Pair<String?, String?>? =
        send("fuel", emptyMap())

    /**
     * The back end answers {"message": "...", "data": {...}}; message becomes first and data,
     * written back to JSON, second. The app's version goes with every request so the back end
     * can ask for an update.
     */
    private suspend fun send(request: String, params: Map<String, String>): Pair<String?, String?>? =
        withContext(Dispatchers.IO) {
            try {
                val context = getApplication<Application>()
                val gson = JsonHelper.getInstance().getGson()
                val body = HashMap<String, Any>(params)
                body["app_version"] = AdApplication.appHelper.getVERSION_CODE()
                val response = NativeHelper.instance.rtoRequest(
                    context, request, gson.toJson(body), context.getString(R.string.server_base_url)
                ) ?: return@withContext null
                val answer = gson.fromJson(NativeHelper.instance.serverResponse(context, response), JsonObject::class.java)
                val message = answer.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val data = answer.get("data")?.takeIf { !it.isJsonNull }?.toString() ?: ""
                Pair<String?, String?>(message, data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
