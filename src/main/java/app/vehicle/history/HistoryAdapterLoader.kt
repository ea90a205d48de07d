package app.vehicle.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.HistoryType
import app.ads2.JsonHelper
import app.ads2.RcOrDl
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.DownloadDL
import com.alravio.commlib.db.DownloadRC
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.DLDetails
import com.alravio.commlib.models.RCDetails
import com.alravio.vehicledetails.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills the fragment's item list from one of four stored sources, chosen by the rcOrDl and
 * historyOrDownloaded pair.
 */
class HistoryAdapterLoader(private val fragment: HistoryListFragment) {

    suspend fun load() {
        fragment.requireView().findViewById<View>(R.id.history_progressBar).visibility = View.VISIBLE
        // The records are gathered on the IO thread into a list of their own; the shown list is
        // replaced by it on the main thread, just before the adapter is notified, so records from
        // a previous source never mix in and the list never changes while it is being drawn.
        val items = ArrayList<Any>()

        // Parse the stored JSON records away from the main thread
        withContext(Dispatchers.IO) {
            // If no combination matches, no branch runs and the list stays empty.
            when {
                fragment.rcOrDl == RcOrDl.RCEnum && fragment.historyOrDownloaded == HistoryType.HistoryEnum -> {
                    for (rcHistory in RCHistory.getVehicles()) {
                        val rcDetails = JsonHelper.getInstance().getGson()
                            .fromJson(rcHistory.vehicleDetailOffline, RCDetails::class.java)
                        // Gson returns null for a null or empty JSON string, and such rows are
                        // skipped. A malformed string throws out of load instead.
                        rcDetails?.let { items.add(it) }
                    }
                }
                fragment.rcOrDl == RcOrDl.RCEnum && fragment.historyOrDownloaded == HistoryType.DownloadedEnum -> {
                    for (downloadRC in DownloadRC.getDownloadRC()) {
                        val rcDetails = JsonHelper.getInstance().getGson()
                            .fromJson(downloadRC.vehicleDetailOffline, RCDetails::class.java)
                        rcDetails?.let { items.add(it) }
                    }
                }
                fragment.rcOrDl == RcOrDl.DLEnum && fragment.historyOrDownloaded == HistoryType.HistoryEnum -> {
                    for (dlHistory in DLHistory.getLicences()) {
                        val dlDetails = JsonHelper.getInstance().getGson()
                            .fromJson(dlHistory.licenceDetailOffline, DLDetails::class.java)
                        dlDetails?.let { items.add(it) }
                    }
                }
                fragment.rcOrDl == RcOrDl.DLEnum && fragment.historyOrDownloaded == HistoryType.DownloadedEnum -> {
                    for (downloadDL in DownloadDL.getDownloadDL()) {
                        val dlDetails = JsonHelper.getInstance().getGson()
                            .fromJson(downloadDL.licenceDetailOffline, DLDetails::class.java)
                        dlDetails?.let { items.add(it) }
                    }
                }
            }
        }

        // Back on the caller's context here, so these view updates run where load was called. The
        // work outlives the view (it runs in the view model's scope): a view gone meanwhile gets none.
        fragment.items.clear()
        fragment.items.addAll(items)
        if (fragment.view == null) return
        fragment.requireView().findViewById<View>(R.id.history_progressBar).visibility = View.INVISIBLE
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        fragment.updateEmptyView()
    }
}
