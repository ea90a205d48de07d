/*
 * Shows one driving licence's details as a scrolling list of typed rows, with buttons to save it
 * offline, share it as text and refresh it from the network. onCreateView builds the view and view
 * model once and returns that same view on later calls. onViewCreated is guarded by the
 * initialized flag; it wires the buttons and creates the DetailAdapter. The adapter turns the
 * details field into licenceDetailList, a list of one-key maps whose key picks the row layout, and
 * the share handler reads that same list. A refresh swaps in new details and makes the adapter
 * rebuild the list, so details and mode are expected to be set before the view is created.
 */
package app.lansarex

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.JsonHelper
import app.ads2.TextFormatUtils
import app.ads2.VehicleViewModel
import app.ads2.showRatingIfDue
import app.dialog.UpdateDialog
import app.ui.base.BaseFragment
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.DownloadDL
import com.alravio.commlib.models.ChallanR
import com.alravio.commlib.models.DLDetails
import com.alravio.commlib.models.UpdateApp
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.coroutines.launch

class LicenceDetailsFragment : BaseFragment() {

    /**
     * Created once in onCreateView; the refresh request and the challan fetch both run in its
     * viewModelScope.
     */
    lateinit var internetViewModel: VehicleViewModel

    /**
     * Model behind the challan row; it is created in onViewCreated before the adapter, and tapping
     * the view button sets its progress and error fields.
     */
    var challan : ChallanR? = null
    /**
     * The licence being shown; a successful refresh replaces it and rebuilds the rows from the new
     * value.
     */
    var details : DLDetails? = null

    /**
     * Cached so every onCreateView returns the same inflated view instead of building a new one.
     */
    var rootView : View? = null
    /**
     * Because the view is reused, onViewCreated can run again; this flag keeps listeners, ads and
     * the adapter from being set up a second time.
     */
    var initialized = false
    var mode: LicenceDetailsFragment.DetailMode? = null
    /**
     * Set on the first tap of the view-challan button so further taps start no more fetches.
     */
    var challanRequested = false

    // keys that select the row layout of each list entry
    var singleColumnKey = "LansaRexOneTableViewCell"
    var twoColumnKey = "LansaRexTwoTableViewCell"
    var singleRowKey = "LansaRexThreeTableViewCell"
    var challanKey = "ChallanRCTableViewCell"
    /**
     * Filled by populateList. Each map holds exactly one of the four keys above, and the value's
     * shape depends on that key: singleColumnKey maps to (photo, status), twoColumnKey to two
     * (label, value) pairs, singleRowKey to ((label, value), null) and challanKey to the ChallanR
     * object.
     */
    val licenceDetailList = ArrayList<HashMap<String, Any>>()

    /**
     * All one-time setup runs here, inside the initialized guard, because requireView() is only
     * available once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!initialized) {
            initialized = true

            // get ad request
            val adRequest: AdRequest = AdRequest.Builder().build()
            //ad
            val adView: AdView = requireView().findViewById(R.id.banner_ad)
            adView.loadAd(adRequest)

            val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
            // Hidden at start; it is shown only while a refresh or challan fetch is running.
            progressBar.setVisibility(View.GONE)

            // Runs on the details before any rows are built from them.
            details?.update_ages_text()

            val titleLbl: AppCompatTextView = requireView().findViewById(R.id.nav_bar_title)
            titleLbl.text = details?.dlLicno

            // In normal mode the secondary button acts as a save/remove toggle for the offline
            // copy; in downloads mode it is hidden.
            if (mode == DetailMode.NormalEnume) {
                val save_btn: AppCompatImageView =
                    requireView().findViewById(R.id.sec_btn)
                save_btn.visibility = View.VISIBLE
                save_btn.setImageDrawable(resources.getDrawable(R.mipmap.download_icon, null))
                save_btn.setOnClickListener {
                    val licence_number: String = details?.dlLicno!!
                    // A saved copy already exists, so the dialog offers to delete it rather than
                    // save another.
                    if (DownloadDL.get_licence_number(licence_number).size > 0) {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(baseActivity)
                        dialog.setMessage(getString(R.string.c_already_d))
                        dialog.setPositiveButton(R.string.remove) { _: DialogInterface?, _: Int ->
                            DownloadDL.delete_licence_number(details?.dlLicno!!)
                        }
                        dialog.setNegativeButton(R.string.cancel, null)
                        dialog.create().show()
                    } else {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(baseActivity)
                        dialog.setMessage(getString(R.string.dl_already))
                        // Saving copies the first stored DLHistory entry for this number,
                        // including its offline detail text, into DownloadDL. If no history entry
                        // exists, nothing is saved and no message is shown.
                        dialog.setPositiveButton(R.string.download) { _: DialogInterface?, _: Int ->
                            val dlHistories: List<DLHistory> =
                                DLHistory.get_licence_number(details?.dlLicno!!)
                            if (dlHistories.size > 0) {
                                val history: DLHistory = dlHistories[0]
                                val download: DownloadDL = DownloadDL()
                                download.setLicenceNumber(history.getLicenceNumber())
                                download.setLicenceDetailOffline(history.getLicenceDetailOffline())
                                download.save()
                            }
                        }
                        dialog.setNegativeButton(android.R.string.cancel, null)
                        dialog.create().show()
                    }
                }
            } else if (mode == DetailMode.DownloadsEnume) {
                val save_btn: AppCompatImageView =
                    requireView().findViewById(R.id.sec_btn)
                save_btn.visibility = View.GONE
            }

            // Must come before the adapter is built, because the adapter's init calls
            // populateList, which reads challan!!. With challan still null, that read throws
            // inside the try, and the list keeps only its first five rows, with no challan row.
            challan = ChallanR()
            val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = DetailAdapter()

            val ivShareRc: AppCompatImageView = requireView().findViewById(R.id.first_btn)
            // Builds a plain-text summary from the rows already in licenceDetailList, so it shares
            // whatever the list currently holds, including refreshed data.
            ivShareRc.setOnClickListener {
                try {
                    val sb = StringBuilder("\nLicence Info")
                    for (singlelicenceDetailMap: HashMap<String, Any> in licenceDetailList) {
                        if (singlelicenceDetailMap.containsKey(twoColumnKey)) {
                            val keyValue = singlelicenceDetailMap[twoColumnKey] as Pair<Pair<String, SpannableStringBuilder>, Pair<String, SpannableStringBuilder>>

                            // Only the first half of a two-column row is checked. If its label or
                            // value is empty, the whole row, second half included, is left out.
                            // Example: ("DL Holder Name", A) with ("DL Issue On", B) adds "\n\nDL
                            // Holder Name - A\n\nDL Issue On - B".
                            if (!(keyValue.first.first.isNullOrEmpty() || keyValue.first.second.isNullOrEmpty())) {
                                sb.append("\n\n")
                                sb.append(keyValue.first.first)
                                sb.append(" - ")
                                sb.append(keyValue.first.second.toString())

                                sb.append("\n\n")
                                sb.append(keyValue.second.first)
                                sb.append(" - ")
                                sb.append(keyValue.second.second.toString())
                            }
                        } else if (singlelicenceDetailMap.containsKey(singleRowKey)) {
                            // Single-row entries contribute just their one label and value; the
                            // second element of the pair is ignored.
                            val keyValue = singlelicenceDetailMap[singleRowKey] as Pair<Pair<String, SpannableStringBuilder>, Any>

                            if (!(keyValue.first.first.isNullOrEmpty() || keyValue.first.second.isNullOrEmpty())) {
                                sb.append("\n\n")
                                sb.append(keyValue.first.first)
                                sb.append(" - ")
                                sb.append(keyValue.first.second.toString())

                                sb.append("\n\n")
                            }
                        }
                    }

                    // The store link ends with this app's package name, taken from the context.
                    sb.append("\n\nDownload App to Checks Vehicle Info, Licence Info & much more on...\n\nhttps://play.google.com/store/apps/details?id=")
                    sb.append(context?.packageName)
                    TextFormatUtils.shareBitmap(baseActivity, BitmapFactory.decodeResource(resources, R.mipmap.app_icon), sb.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val refresh_btn: AppCompatImageView =
                requireView().findViewById(R.id.thrd_btn)
            refresh_btn.visibility = View.VISIBLE
            refresh_btn.setImageDrawable(resources.getDrawable(R.drawable.refresh_icon, null))
            refresh_btn.setOnClickListener {
                // The button stays disabled until the response arrives, so taps made during the
                // request are ignored.
                refresh_btn.isClickable = false
                val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                progressBar.setVisibility(View.VISIBLE)

                internetViewModel.viewModelScope.launch {
                    val licence = details?.dlLicno!!

                    // Going by the branches below, first holds an error message and second holds
                    // the JSON body; a null response leaves the screen unchanged apart from hiding
                    // the progress bar.
                    val response: com.alravio.commlib.models.Pair<String?, String?>? = internetViewModel.getLicenceInfo(licence, false)

                    refresh_btn?.isClickable = true

                    progressBar.setVisibility(View.GONE)

                    if (response != null) {
                        try {
                            // With no error text and a non-empty body the body is parsed. With
                            // error text, the message is shown. With both empty, nothing happens.
                            if (TextUtils.isEmpty(response.first)) {
                                if (!TextUtils.isEmpty(response.second)) {

                                    // The same JSON is first read as UpdateApp. If it flags an app
                                    // update, the update dialog is shown and the coroutine returns
                                    // without touching the details.
                                    val updateApp: UpdateApp? = JsonHelper.getInstance().getGson().fromJson(response.second, UpdateApp::class.java)
                                    if (updateApp != null && updateApp.isAppUpdated) {
                                        UpdateDialog(baseActivity, updateApp)
                                        return@launch
                                    } else {
                                        // parse response to model
                                        val dlDetails: DLDetails? = JsonHelper.getInstance().getGson().fromJson(response.second, DLDetails::class.java)
                                        if (dlDetails != null) {
                                            details = dlDetails
                                            details!!.update_ages_text()
                                            val recyclerView: RecyclerView =
                                                requireView().findViewById(R.id.recyclerView)
                                            // Reuses the existing adapter: populateList rebuilds
                                            // licenceDetailList from the new details, and
                                            // notifyDataSetChanged redraws every row.
                                            val adapter = recyclerView.adapter as DetailAdapter
                                            adapter.populateList()
                                            adapter.notifyDataSetChanged()

                                            // The raw JSON is stored as history, which the save
                                            // button later copies into DownloadDL.
                                            val history: DLHistory = DLHistory()
                                            history.setLicenceNumber(dlDetails.dlLicno)
                                            history.setLicenceDetailOffline(response.second!!)
                                            history.save()

                                            baseActivity.showSnackbar("DL refresh successfully")
                                        } else {
                                            showMessageDialog("Something wrong with this licence no. Please report this bug with licence no.", null)
                                        }
                                    }
                                }
                            } else {
                                showMessageDialog(response.first!!, null)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }

            // Runs once per fragment, as part of the guarded setup.
            showRatingIfDue(baseActivity)
        }
    }

    /**
     * Returns the cached view when it exists, so the view model is only created on the first call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            internetViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)

            // get view of layout
            rootView = inflater.inflate(R.layout.dl_detail_vc, container, false)
        } else {
            // A reused view may still be attached to its previous container and has to be detached
            // before it can be returned and attached again.
            if (rootView!!.parent != null) {
                val parent: ViewGroup = rootView!!.parent as ViewGroup
                parent.removeView(rootView)
            }
        }
        return rootView
    }

    /**
     * Maps licenceDetailList entries to row layouts by the single key each map holds.
     */
    inner class DetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Kept on the adapter rather than per holder, so the photo is loaded into the header once.
         * Later binds of that row, including after a refresh, skip the image load.
         */
        var imageLoaded = false

        init {
            // The list is built during construction so getItemCount is correct on the first
            // layout; this means details and challan are read at that moment.
            populateList()
        }

        fun populateList() {
            // Clearing first makes repeated calls from refresh replace the rows instead of
            // appending a second set.
            licenceDetailList.clear()
            try {
                // Header row: the base64 photo string and the status text highlighted through
                // highlightMatch with "active" and two colours.
                val singlelicenceDetailMap = HashMap<String, Any>()
                singlelicenceDetailMap.put(
                    singleColumnKey!!,
                    Pair(
                        details?.biPhoto,
                        TextFormatUtils.highlightMatch(details?.dlStatus, "active", "#2FCC70", "#FFCD03")
                    )
                )
                licenceDetailList.add(singlelicenceDetailMap)

                val licenceDetailMap = HashMap<String, Any>()
                licenceDetailMap.put(
                    twoColumnKey!!,
                    Pair(
                        Pair("DL Holder Name", TextFormatUtils.boldLabel(details?.bioNatName)),
                        Pair(
                            "DL Issue On",
                            TextFormatUtils.formatLabelValue(details?.dlIssuedt, details?.dlIssuedt_age, true)
                        )
                    )
                )
                licenceDetailList.add(licenceDetailMap)

                val licenceDetailMap1 = HashMap<String, Any>()
                licenceDetailMap1.put(
                    twoColumnKey!!,
                    Pair(
                        Pair(
                            "DL Valid Upto",
                            TextFormatUtils.formatLabelValue(
                                details?.dlNtValdtoDt,
                                details?.dlNtValdtoDt_age,
                                false
                            )
                        ), Pair(
                            "DL Valid From",
                            TextFormatUtils.formatLabelValue(
                                details?.dlNtValdfrDt,
                                details?.dlNtValdfrDt_age,
                                true
                            )
                        )
                    )
                )
                licenceDetailList.add(licenceDetailMap1)

                // Its second element is null; both the binder and the share text read only the
                // first pair.
                val licenceDetailMap2 = HashMap<String, Any>()
                licenceDetailMap2.put(
                    singleRowKey!!,
                    Pair(Pair("Vehicle Class, Category", TextFormatUtils.formatCoverageList(details?.lc_covs)), null)
                )
                licenceDetailList.add(licenceDetailMap2)

                val licenceDetailMap3 = HashMap<String, Any>()
                licenceDetailMap3.put(
                    twoColumnKey!!,
                    Pair(
                        Pair(
                            "Registration Authority",
                            TextFormatUtils.plainLabel(details?.omRtoFullname)
                        ), Pair("RTO Code", TextFormatUtils.plainLabel(details?.dlRtoCode))
                    )
                )
                licenceDetailList.add(licenceDetailMap3)

                val licenceDetailMap4 = HashMap<String, Any>()
                // The challan row carries the fragment's ChallanR object itself rather than a copy
                // built here.
                licenceDetailMap4.put(challanKey!!, challan!!)
                licenceDetailList.add(licenceDetailMap4)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return licenceDetailList.size
        }

        /**
         * Key to view type: singleColumnKey gives 1, twoColumnKey 2, singleRowKey 3 and challanKey
         * 4. A map with none of these falls back to 2, the two-column layout.
         */
        override fun getItemViewType(position: Int): Int {
            val map: HashMap<String, Any> = licenceDetailList.get(position)

            val viewType = if (map.containsKey(singleColumnKey)) {
                1
            } else if (map.containsKey(twoColumnKey)) {
                2
            } else if (map.containsKey(singleRowKey)) {
                3
            } else if (map.containsKey(challanKey)) {
                4
            } else {
                2
            }

            return viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as BaseViewHolder
            holder.bind(position)
        }

        /**
         * Every type uses ItemViewHolder; only the inflated layout differs. Unknown types get the
         * same layout as type 2.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.licence_user_adapter,
                            parent, false
                        )
                    )
                }
                2 -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.vehicle_detail_adapter,
                            parent, false
                        )
                    )
                }
                3 -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.licence_detail_single_adapter,
                            parent, false
                        )
                    )
                }
                4 -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.challan_rc_adapter_latest,
                            parent, false
                        )
                    )
                }
                else -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.vehicle_detail_adapter,
                            parent, false
                        )
                    )
                }
            }
        }

        /**
         * Lets onBindViewHolder cast every holder to one type and call bind without checking the
         * view type.
         */
        open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            open fun bind(position: Int) {

            }
        }

        inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Reads the entry at this position again and fills only the views of the layout that
             * matches its key; any exception is printed and the row is left partly filled.
             */
            override fun bind(position: Int) {
                val map: HashMap<String, Any> = licenceDetailList.get(position)

                try {
                    if (map.containsKey(singleColumnKey)) {
                        val keyValue = map[singleColumnKey] as Pair<String?, String?>

                        val activeLbl: AppCompatTextView =
                            itemView.findViewById(R.id.active_lbl)
                        activeLbl.text = keyValue.second

                        val base64 = keyValue.first
                        var binary: ByteArray? = null
                        // An empty or null string skips decoding, so binary stays null when passed
                        // to Glide, and the placeholder image is set for that case.
                        if (!TextUtils.isEmpty(base64)) {
                            binary = Base64.decode(base64, Base64.DEFAULT)
                        }

                        if (!imageLoaded) {
                            imageLoaded = true
                            // The image is centre-cropped and given 10-pixel rounded corners.
                            Glide.with(itemView.context).asBitmap().load(binary).transform(
                                CenterCrop(), RoundedCorners(
                                    10
                                )
                            ).placeholder(R.mipmap.licen_user).into(
                                itemView.findViewById<AppCompatImageView>(R.id.user_image)
                            )
                        }
                    } else if (map.containsKey(twoColumnKey)) {
                        // Values are set as spannable text so the formatting built by
                        // TextFormatUtils stays visible.
                        val keyValue = map[twoColumnKey] as Pair<Pair<String, SpannableStringBuilder>, Pair<String, SpannableStringBuilder>>

                        val firstLbl: AppCompatTextView = itemView.findViewById(R.id.first_lbl)
                        firstLbl.setText(keyValue.first.first)

                        val firstValue: AppCompatTextView = itemView.findViewById(R.id.first_value)
                        firstValue.setText(keyValue.first.second, TextView.BufferType.SPANNABLE)

                        val secondLbl: AppCompatTextView = itemView.findViewById(R.id.second_lbl)
                        secondLbl.text = keyValue.second.first

                        val secondValue: AppCompatTextView = itemView.findViewById(R.id.second_value)
                        secondValue.setText(keyValue.second.second, TextView.BufferType.SPANNABLE)
                    } else if (map.containsKey(singleRowKey)) {
                        val keyValue = map[singleRowKey] as Pair<Pair<String, SpannableStringBuilder>, Any>

                        val firstLbl: AppCompatTextView = itemView.findViewById(R.id.single_first_lbl)
                        firstLbl.setText(keyValue.first.first)

                        val firstValue: AppCompatTextView = itemView.findViewById(R.id.single_first_value)
                        firstValue.setText(keyValue.first.second, TextView.BufferType.SPANNABLE)
                    } else if (map.containsKey(challanKey)) {
                        val challan = map[challanKey] as ChallanR

                        val challanHeadLine: AppCompatTextView = itemView.findViewById(R.id.challan_head_line)
                        challanHeadLine.setText(R.string.e_challan_on_this_dl)
                        val viewBtn: AppCompatButton = itemView.findViewById(R.id.view_challan_btn)

                        viewBtn.setOnClickListener {
                            // Only the first tap starts a fetch: it marks the fragment's challan
                            // as in progress and clears its error message before the request.
                            if (!challanRequested) {
                                challanRequested = true

                                this@LicenceDetailsFragment.challan?.setShow_progress(true)
                                this@LicenceDetailsFragment.challan?.setError_msg("")

                                val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
                                progressBar.setVisibility(View.VISIBLE)

                                internetViewModel.viewModelScope.launch {
                                    // Called with the fragment itself; its work runs in the view
                                    // model's scope.
                                    ChallanListFetcher(this@LicenceDetailsFragment)()
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Picks how the save button behaves: NormalEnume shows the save/remove toggle, and
     * DownloadsEnume hides it.
     */
    enum class DetailMode {
        NormalEnume, DownloadsEnume
    }
}
