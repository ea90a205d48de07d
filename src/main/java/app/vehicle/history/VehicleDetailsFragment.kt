/*
 * Shows one vehicle's registration record as a scrolling list of label and value rows, ending in a
 * challan row whose buttons fetch challans or refresh the record. rcDetails and listMode are read
 * when the view is first set up, so they must be assigned before that. onCreateView inflates and
 * caches a single root view, and onViewCreated wires the ad, toolbar buttons and RecyclerView
 * once, guarded by initialized. RcDetailAdapter turns rcDetails into vehicleDetailList, one
 * single-key map per row, and that key picks the view type, layout and holder. Challan fetches and
 * detail refreshes run in the view model's scope through ChallanListLoader and RefreshDetailsTask,
 * and updateChallanList turns the challan result into either ChallanListFragment or an error
 * dialog.
 */
package app.vehicle.history

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.ads2.JsonHelper
import app.ads2.TextFormatUtils
import app.ads2.VehicleViewModel
import app.challan.detail.ChallanListFragment
import com.alravio.commlib.db.DownloadRC
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.ChallanR
import com.alravio.commlib.models.RCDetails
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The fragment keeps its root view and the adapter's row list for its whole lifetime, so a
 * recreated view shows the same rows without rebuilding them.
 */
class VehicleDetailsFragment : BaseFragment() {

    /**
     * Read only in onViewCreated, in updateItems and in the click handlers, so changing it after
     * setup does not change the rows unless updateItems runs again and the adapter is notified.
     * When it is null, every row is built from null values.
     */
    var rcDetails: RCDetails? = null
    /**
     * Replaced with a fresh ChallanR in onViewCreated before the adapter exists. updateChallanList
     * then writes rc_no, challanlist, error_msg and show_progress into this same object.
     */
    var challanR: ChallanR? = null
    /**
     * Assigned only on the first onCreateView, when the root is inflated, and its viewModelScope
     * runs both the challan fetch and the detail refresh.
     */
    lateinit var internetViewModel: VehicleViewModel
    /**
     * Only the challan fetch (flag 0) checks this. The detail refresh guards itself by making its
     * button unclickable instead.
     */
    var isRequestInProgress = false

    /**
     * Kept across onCreateView calls so the same view, with the listeners and adapter already
     * attached to it, is handed back when the fragment's view is recreated.
     */
    var rootView : View? = null
    /**
     * Never reset once set, so the setup in onViewCreated applies only to the first, cached root
     * view.
     */
    var initialized = false
    /**
     * Chooses whether the toolbar's second button offers the download dialog (NormalEnume) or is
     * hidden (DownloadsEnume).
     */
    var listMode: RcListMode? = null

    // keys that select the row layout of each list entry
    var twoColumnKey = "VehicleTwoTableViewCell"
    var singleRowKey = "VehicleThreeTableViewCell"
    var challanKey = "ChallanRCTableViewCell"
    /**
     * Each map holds exactly one of the three keys. That key decides the view type, the layout and
     * the cast used in bind.
     */
    val vehicleDetailList = ArrayList<HashMap<String, Any>>()

    /**
     * Wires everything that lives on the cached root: the banner ad, the title, the download
     * button by mode, and the RecyclerView with its adapter. All lookups use requireView(), which
     * is the root returned by onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated also runs when the cached root is handed back. This guard keeps listeners
        // and the ad load from being repeated.
        if (!initialized) {
            initialized = true

            // get ad request
            val adRequest: AdRequest = AdRequest.Builder().build()
            //ad
            val adView: AdView = requireView().findViewById(R.id.banner_ad)
            // Because of the guard above, the banner requests an ad only once per fragment
            // instance, even if the view is handed back again later.
            adView.loadAd(adRequest)

            val progressBar: ProgressBar = requireView().findViewById(R.id.progressBar)
            // The progress bar starts hidden. Only the two ChallanRefreshListener actions show it
            // again.
            progressBar.setVisibility(View.GONE)

            // This call runs before the adapter is created, so the rows built in updateItems see
            // whatever it sets on rcDetails.
            rcDetails?.update_ages_text()

            val titleLbl: AppCompatTextView = requireView().findViewById(R.id.nav_bar_title)
            // Shows nothing if rcDetails or its registration number is null.
            titleLbl.text = rcDetails?.rc_regn_no

            // When listMode is null, neither branch runs and the button keeps its layout state.
            if (listMode == RcListMode.NormalEnume) {
                val save_btn: AppCompatImageView =
                    requireView().findViewById(R.id.sec_btn)
                save_btn.visibility = View.VISIBLE
                save_btn.setImageDrawable(resources.getDrawable(R.mipmap.download_icon, null))
                save_btn.setOnClickListener {
                    // The download button needs rcDetails with a registration number. A null here
                    // throws inside the click handler.
                    val vehicle_number: String = rcDetails?.rc_regn_no!!
                    // When this vehicle is already among the downloads, the dialog offers removal.
                    // Otherwise it offers to copy a history entry into the downloads.
                    if (DownloadRC.get_vehicle_number(vehicle_number).size > 0) {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(baseActivity)
                        dialog.setMessage(getString(R.string.c_already_d))
                        // RcDialogController is an inner class, so the listener reads the
                        // fragment's rcDetails when the button is pressed, not when the dialog is
                        // built.
                        dialog.setPositiveButton(R.string.remove, RcDialogController().DownloadClickListener(0))
                        dialog.setNegativeButton(R.string.cancel, null)
                        dialog.create().show()
                    } else {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(baseActivity)
                        dialog.setMessage(getString(R.string.dl_already))
                        dialog.setPositiveButton(R.string.download, RcDialogController().DownloadClickListener(1))
                        dialog.setNegativeButton(android.R.string.cancel, null)
                        dialog.create().show()
                    }
                }
            } else if (listMode == RcListMode.DownloadsEnume) {
                val save_btn: AppCompatImageView =
                    requireView().findViewById(R.id.sec_btn)
                // In downloads mode no dialog can be opened from this screen, so the entry can be
                // neither added nor removed here.
                save_btn.visibility = View.GONE
            }

            // Must come before RcDetailAdapter() on the next lines, because the adapter's init
            // reads challanR!! for the final row.
            challanR = ChallanR()
            val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Constructing the adapter builds the whole row list right away through its init
            // block.
            recyclerView.adapter = RcDetailAdapter()

            // Sharing belongs to the licence screen: the Share cell, caption included, is hidden here.
            (requireView().findViewById<View>(R.id.first_btn).parent as View).visibility = View.GONE

            // The details are refreshed from the challan row's refresh button, so the toolbar's
            // third button is not used on this screen.
            val refresh_btn: AppCompatImageView =
                requireView().findViewById(R.id.thrd_btn)
            refresh_btn.visibility = View.GONE
        }
    }

    /**
     * On the first call it creates the view model and inflates the layout. On later calls it
     * returns the cached root, so the setup done in onViewCreated stays attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            // The view model is scoped to this fragment and created only alongside the first
            // inflate, so later view recreations reuse the same instance and scope.
            internetViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)

            // get view of layout
            rootView = inflater.inflate(R.layout.dl_detail_vc, container, false)
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            if (rootView!!.parent != null) {
                val parent: ViewGroup = rootView!!.parent as ViewGroup
                parent.removeView(rootView)
            }
        }
        return rootView
    }

    /**
     * The adapter is an inner class and works directly on the fragment's vehicleDetailList, keys,
     * challanR and view model, so it keeps no row state of its own.
     */
    inner class RcDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        init {
            // The rows exist before the RecyclerView first asks for getItemCount, so no notify
            // call is needed for the initial display.
            updateItems()
        }

        /**
         * Clears the list and rebuilds 12 rows in a fixed order: nine two-column rows, two single
         * rows (Tax Upto and Financer) and the challan row last. It does not notify the adapter,
         * so any call after init must be followed by a notify to refresh the screen.
         */
        fun updateItems() {
            vehicleDetailList.clear()
            // If any formatter throws, the rows added before it stay and every later row is
            // missing, including the challan row.
            try {
                val vehicleDetailMap = HashMap<String, Any>()
                // Each two-column value is Pair(leftCell, rightCell), and each cell is Pair(label,
                // formatted text). ItemViewHolder reads the text back as a SpannableStringBuilder.
                vehicleDetailMap.put(
                    twoColumnKey,
                    Pair(
                        Pair("Owner Name", TextFormatUtils.boldLabel(rcDetails?.rc_owner_name)),
                        Pair(
                            "Registration Date",
                            TextFormatUtils.formatLabelValue(rcDetails?.rc_regn_dt, rcDetails?.rc_age, true)
                        )
                    )
                )
                vehicleDetailList.add(vehicleDetailMap)

                val vehicleDetailMap1 = HashMap<String, Any>()
                vehicleDetailMap1.put(
                    twoColumnKey,
                    Pair(
                        Pair("Maker", TextFormatUtils.plainLabel(rcDetails?.rc_maker_desc)),
                        Pair("Model", TextFormatUtils.plainLabel(rcDetails?.rc_maker_model))
                    )
                )
                vehicleDetailList.add(vehicleDetailMap1)

                val vehicleDetailMap2 = HashMap<String, Any>()
                vehicleDetailMap2.put(
                    twoColumnKey,
                    Pair(
                        Pair("Vehicle Class", TextFormatUtils.plainLabel(rcDetails?.rc_vh_class_desc)),
                        Pair("Vehicle Category", TextFormatUtils.plainLabel(rcDetails?.rc_vch_catg))
                    )
                )
                vehicleDetailList.add(vehicleDetailMap2)

                val vehicleDetailMap3 = HashMap<String, Any>()
                vehicleDetailMap3.put(
                    twoColumnKey,
                    Pair(
                        Pair("Fuel Type", TextFormatUtils.plainLabel(rcDetails?.rc_fuel_desc)),
                        Pair("Fuel Norms", TextFormatUtils.plainLabel(rcDetails?.rc_norms_desc))
                    )
                )
                vehicleDetailList.add(vehicleDetailMap3)

                val vehicleDetailMap4 = HashMap<String, Any>()
                vehicleDetailMap4.put(
                    twoColumnKey,
                    Pair(
                        Pair("Chassis No", TextFormatUtils.plainLabel(rcDetails?.rc_chasi_no_mask)),
                        Pair("Engine No", TextFormatUtils.plainLabel(rcDetails?.rc_eng_no_mask))
                    )
                )
                vehicleDetailList.add(vehicleDetailMap4)

                val vehicleDetailMap5 = HashMap<String, Any>()
                vehicleDetailMap5.put(
                    twoColumnKey,
                    Pair(
                        Pair("Insurance Company", TextFormatUtils.plainLabel(rcDetails?.rc_insurance_comp)),
                        Pair(
                            "Insurance Upto",
                            TextFormatUtils.formatLabelValue(rcDetails?.rc_insurance_upto, rcDetails?.rc_insu_val, false)
                        )
                    )
                )
                vehicleDetailList.add(vehicleDetailMap5)

                val vehicleDetailMap6 = HashMap<String, Any>()
                vehicleDetailMap6.put(
                    twoColumnKey,
                    Pair(
                        Pair(
                            "PUCC Upto",
                            TextFormatUtils.formatLabelValue(rcDetails?.rc_pucc_upto, rcDetails?.rc_pucc_val, false)
                        ),
                        Pair(
                            "Fitness Upto",
                            TextFormatUtils.formatLabelValue(rcDetails?.rc_fit_upto, rcDetails?.rc_v_age, false)
                        )
                    )
                )
                vehicleDetailList.add(vehicleDetailMap6)

                val vehicleDetailMap7 = HashMap<String, Any>()
                vehicleDetailMap7.put(
                    singleRowKey,
                    Pair(Pair("Tax Upto", TextFormatUtils.plainLabel(rcDetails?.rc_tax_upto)), null)
                )
                vehicleDetailList.add(vehicleDetailMap7)

                val vehicleDetailMap8 = HashMap<String, Any>()
                vehicleDetailMap8.put(
                    twoColumnKey,
                    Pair(
                        Pair(
                            "Permit Valid From",
                            TextFormatUtils.formatLabelValue(
                                rcDetails?.rc_permit_valid_from,
                                rcDetails?.rc_permit_valid_from_age,
                                true
                            )
                        ), Pair(
                            "Permit Valid Upto",
                            TextFormatUtils.formatLabelValue(
                                rcDetails?.rc_permit_valid_upto,
                                rcDetails?.rc_permit_valid_upto_age,
                                false
                            )
                        )
                    )
                )
                vehicleDetailList.add(vehicleDetailMap8)

                val vehicleDetailMap9 = HashMap<String, Any>()
                vehicleDetailMap9.put(
                    singleRowKey,
                    Pair(Pair("Financer", TextFormatUtils.plainLabel(rcDetails?.rc_financer)), null)
                )
                vehicleDetailList.add(vehicleDetailMap9)

                val vehicleDetailMap10 = HashMap<String, Any>()
                vehicleDetailMap10.put(
                    twoColumnKey,
                    Pair(
                        Pair("Registration Authority", TextFormatUtils.plainLabel(rcDetails?.rc_registered_at)),
                        Pair(
                            "Status",
                            TextFormatUtils.highlightMatch(rcDetails?.rc_status, "active", "#2FCC70", "#FFCD03")
                        )
                    )
                )
                vehicleDetailList.add(vehicleDetailMap10)

                val vehicleDetailMap11 = HashMap<String, Any>()
                // challanR is set before the adapter is created, because the adapter's init builds
                // the list straight away.
                vehicleDetailMap11.put(challanKey, challanR!!)
                vehicleDetailList.add(vehicleDetailMap11)
            } catch (e: Exception) {
                // The exception is only logged, so a failure leaves a shorter list and not an
                // empty screen.
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return vehicleDetailList.size
        }

        /**
         * The numbers 2 to 4 must match the cases in onCreateViewHolder. A map with none of the
         * keys falls back to the two-column layout.
         */
        override fun getItemViewType(position: Int): Int {
            // The key check runs in the order two-column, single, challan. Since each map holds
            // one key, the order only matters for the fallback.
            val map: HashMap<String, Any> = vehicleDetailList.get(position)

            val viewType = if (map.containsKey(twoColumnKey)) {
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
            // Every holder created in onCreateViewHolder is an ItemViewHolder or a
            // ChallanViewHolder, both subclasses of BaseViewHolder, so this cast holds and
            // dispatch picks the right bind.
            val holder = holder as BaseViewHolder
            holder.bind(position)
        }

        /**
         * Maps each view type to a layout. For example, position 7 (Tax Upto) has singleRowKey, so
         * it gets type 3 and licence_detail_single_adapter. Type 2 and any unknown type share
         * vehicle_detail_adapter.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                3 -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.licence_detail_single_adapter,
                            parent, false
                        )
                    )
                }
                4 -> {
                    ChallanViewHolder(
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
         * Gives onBindViewHolder a single bind(position) call for every row kind. The default does
         * nothing.
         */
        open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            open fun bind(position: Int) {

            }
        }

        inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

            /**
             * One holder class serves both the two-column and the single layouts. It branches on
             * the map's key so that it only looks up view ids that exist in the layout inflated
             * for that type.
             */
            override fun bind(position: Int) {
                val map: HashMap<String, Any> = vehicleDetailList.get(position)

                try {
                    if (map.containsKey(twoColumnKey)) {
                        // Generic type arguments are erased at runtime, so this cast checks only
                        // that the value is a Pair. A wrong inner type fails later, at setText,
                        // and is caught below.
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
                    }
                } catch (ex: Exception) {
                    // When binding fails, the views keep whatever text they already had, which for
                    // a recycled holder is the text of an earlier row.
                    ex.printStackTrace()
                }
            }
        }

        inner class ChallanViewHolder(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Each bind attaches new listeners that hold this holder, so the refresh action can
             * find its own button again.
             */
            override fun bind(position: Int) {
                try {
                    val challanHeadLine: AppCompatTextView = itemView.findViewById(R.id.challan_head_line)
                    challanHeadLine.setText(R.string.e_challan_on_this_rc)

                    val viewBtn: AppCompatButton = itemView.findViewById(R.id.view_challan_btn)
                    // Flag 0 starts the challan fetch.
                    viewBtn.setOnClickListener(ChallanRefreshListener(0, this))

                    // The layout hides this button, since the licence screen shares it.
                    val refreshBtn: AppCompatButton = itemView.findViewById(R.id.refresh_detail_btn)
                    refreshBtn.visibility = View.VISIBLE
                    // Flag 1 starts the vehicle detail refresh.
                    refreshBtn.setOnClickListener(ChallanRefreshListener(1, this))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }


        // flag 0 reloads the challan data, flag 1 refreshes the vehicle details
        inner class ChallanRefreshListener(val flag: Int, val holder: ChallanViewHolder) : View.OnClickListener{
            /**
             * The flag is fixed when the listener is built, so each button always runs the same
             * branch.
             */
            override fun onClick(view: View?) {
                when(flag){
                    0 -> {
                        if(!isRequestInProgress){
                            // Stays true until ChallanListLoader resets it, so taps during a fetch are
                            // ignored and never start a second request.
                            isRequestInProgress=true
                            try {
                                // Clears any earlier error and shows progress on the shared
                                // challanR before the request starts, so a retry after a failure
                                // starts from a clean state.
                                challanR?.setShow_progress(true)
                                challanR?.setError_msg("")

                                // This is the same progress bar that onViewCreated hid, looked up
                                // through the fragment's root view.
                                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=
                                    View.VISIBLE

                                // This runs in the view model's scope, not the fragment's.
                                // requireView() in the loader needs the fragment's view to still
                                // exist when a result arrives.
                                internetViewModel.viewModelScope.launch {
                                    // The loader receives the fragment itself. The existing doc
                                    // comment on updateChallanList describes how it reports back.
                                    ChallanListLoader(this@VehicleDetailsFragment).load()
                                }


                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()

                            }
                        }
                    }
                    1 -> {
                        // The lookup starts from this holder's own row view and may return null,
                        // which is why the later accesses use ?.
                        val refreshButton=holder.itemView.findViewById<AppCompatButton>(R.id.refresh_detail_btn)

                        // The button stays unclickable until RefreshDetailsTask re-enables it when
                        // the call returns, which blocks repeated refresh requests.
                        refreshButton?.isClickable=false


                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.VISIBLE
                        // Like the challan fetch, the refresh outlives the click in the view
                        // model's scope and receives the button so it can make it clickable again.
                        internetViewModel.viewModelScope.launch {
                            RefreshDetailsTask(this@VehicleDetailsFragment, refreshButton).run()
                        }
                    }
                }
            }
        }


    }

    /**
     * This is an inner class, so its listeners act on the fragment's current rcDetails.
     */
    inner class RcDialogController {
        // action 0 removes this vehicle from the downloads, action 1 copies its history entry there
        inner class DownloadClickListener(val action: Int) : DialogInterface.OnClickListener {
            /**
             * The dialog's button index is ignored. The action passed in when the listener was
             * built decides what happens.
             */
            override fun onClick(dialogInterface: DialogInterface?, position: Int) {

                when (action) {
                    0 -> {
                        // Removes every download stored under this registration number. This
                        // branch is reached only when the lookup in the click handler found at
                        // least one.
                        DownloadRC.delete_vehicle_number(rcDetails?.rc_regn_no!!)
                    }
                    1 -> {
                        // The download is copied from the first matching history entry. If the
                        // vehicle has no history entry, the list is empty and nothing is saved,
                        // with no message shown.
                        val item = RCHistory.get_vehicle_number(rcDetails?.rc_regn_no!!)
                        if (item.size > 0) {
                            val downloadRC = DownloadRC().apply {
                                vehicleNumber = item[0].vehicleNumber
                                vehicleDetailOffline = item[0].vehicleDetailOffline
                            }
                            // Only the number and the offline detail are copied from the history
                            // entry. Any other DownloadRC fields keep their defaults.
                            downloadRC.save()
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the challan row from the result of ChallanListLoader and either opens the challan list
     * or shows an error dialog. The loader hides the progress bar and clears isRequestInProgress.
     */
    fun updateChallanList(response: com.alravio.commlib.models.Pair<String?, String?>?) {
        // Collects the text for the one error dialog shown at the end, whether the cause is a null
        // response or a server error.
        var userMessage = ""
        try {
            if (response != null) {
                // There are three cases. A non-empty first element is an error: it sets error_msg
                // and is shown in the dialog. An empty first element with a non-empty second
                // element is parsed as JSON. When both are empty, the method returns without
                // touching challanR, so show_progress keeps its earlier value.
                if (TextUtils.isEmpty(response.first)) {
                    if (!TextUtils.isEmpty(response.second)) {
                        challanR?.show_progress = false

                        try {
                            val challanRecord = JsonHelper.getInstance().getGson().fromJson(
                                response.second, ChallanR::class.java)

                            // Only show the result if it belongs to the vehicle currently displayed
                            if (challanRecord?.rc_no == rcDetails?.rc_regn_no) {
                                challanR?.rc_no = challanRecord?.rc_no
                                challanR?.challanlist = challanRecord?.challanlist

                                // challanR.challanlist now refers to the same list object as
                                // challanRecord.challanlist, so the Date fields filled in here are
                                // also visible through the challanRecord passed to the list
                                // fragment.
                                for (challan in challanR?.challanlist!!) {
                                    val date_time: Date?
                                    val payment_date: Date?
                                    if (challan.date_time != "NA") {
                                        // For example, "05-Jan-2020" becomes midnight on that day
                                        // in the device's default time zone. An unparsable string
                                        // returns null, so date_time_date stays unset.
                                        date_time = challan.date_time!!.parseDate()

                                        if (date_time != null) {
                                            challan.date_time_date = date_time
                                        }
                                    }

                                    if (challan.payment_date != "NA") {
                                        payment_date = challan.payment_date!!.parseDate()
                                        if (payment_date != null) {
                                            challan.payment_date_date = payment_date
                                        }
                                    }
                                }

                                // The list screen opens only when the result's rc_no matches the
                                // displayed vehicle. On a mismatch nothing is shown and no dialog
                                // appears.
                                val listFragment = ChallanListFragment()
                                listFragment.challanRecord = challanRecord
                                baseActivity.clearBackStack()
                                baseActivity.showFragment(listFragment, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any failure from JSON parsing up to opening the list lands here and
                            // shows the same message as a null response.
                            showMessageDialog(getString(R.string.parivahan_not_responding), null)
                        }
                    }
                    // This return also skips the dialog at the end, so a successful or ignored
                    // result shows no message.
                    return
                }
                challanR?.error_msg = response.first
                challanR?.show_progress = false
                userMessage = response.first!!
            } else {
                // A null response is treated as the server not responding. The error is stored on
                // challanR and shown in the dialog.
                challanR?.error_msg = (getString(R.string.parivahan_not_responding))
                challanR?.show_progress = false
                userMessage = getString(R.string.parivahan_not_responding)
            }
            showMessageDialog(userMessage, null)
        } catch (e: Exception) {
            // Only logged, for example when getString or the dialog fails because the fragment is
            // no longer attached.
            e.printStackTrace()
        }
    }

    // Parses a date such as "05-Jan-2020"; returns null when empty or unparsable
    private fun String.parseDate(format: String = "dd-MMM-yyyy"): Date? {
        // The extension takes the default pattern, so callers pass only the string to parse.
        return try {
            // The check on format only matters if a caller passes an empty pattern. An empty
            // receiver returns null without parsing.
            if (!TextUtils.isEmpty(this) && !TextUtils.isEmpty(format)) {
                // The server writes English month names, whatever the device's language.
                SimpleDateFormat(format, Locale.ENGLISH).parse(this)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Read once in onViewCreated to choose the toolbar download button's behaviour. A null mode
     * leaves the button as the layout defines it.
     */
    enum class RcListMode {
        NormalEnume, DownloadsEnume
    }
}
