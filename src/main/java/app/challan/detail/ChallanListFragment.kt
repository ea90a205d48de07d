/*
 * Displays the challans of one challan record as a list in a RecyclerView, with pending challans
 * and paid challans each grouped under a coloured heading row. When onViewCreated creates
 * ChallanAdapter, the adapter's init sorts challanRecord.challanlist into the shared challanItems
 * list and tags each entry's identifier. getItemViewType and ChallanViewHolder.bind both read that
 * tag to pick a layout and fill it. challanRecord must therefore be set before the view is
 * created. Each challan row can share a text summary, open ChallanDetailFragment, or ask the view
 * model for payment details and open the returned payment URL.
 */
package app.challan.detail

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.JsonHelper
import app.ads2.TextFormatUtils
import app.ads2.VehicleViewModel
import app.ui.base.BaseFragment
import com.alravio.commlib.models.ChallanM
import com.alravio.commlib.models.ChallanPayment
import com.alravio.commlib.models.ChallanR
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.launch

class ChallanListFragment : BaseFragment() {

    /**
     * Created only on the first onCreateView call, together with rootView, so later calls reuse
     * the same instance.
     */
    lateinit var viewModel: VehicleViewModel


    /**
     * Set on the first onViewCreated call so the banner ad is requested once per fragment
     * instance, even though rootView is reused across view recreations.
     */
    var adLoaded: Boolean = false

    /**
     * Cached inflated layout that is returned again whenever onCreateView runs a second time, so
     * its widgets keep their state.
     */
    var rootView: View? = null

    /**
     * pendingStatus and paidStatus are written into ChallanM.identifier to mark a data row's
     * section and view type.
     */
    val pendingStatus = "Pending"
    val paidStatus = "Paid"

    /**
     * Must be assigned by the caller before the view is created, because the adapter's init reads
     * its challanlist only once.
     */
    var challanRecord: ChallanR? = null

    /**
     * Identifier value that marks a synthetic section heading row, as opposed to a challan row.
     */
    val headingType = "Heading"

    /**
     * Flat list the adapter displays, in the order heading, pending challans, heading, paid
     * challans; it is rebuilt in the adapter's init.
     */
    val challanItems = ArrayList<ChallanM>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            viewModel = ViewModelProvider(this)[VehicleViewModel::class.java]

            rootView = inflater.inflate(R.layout.challan_list_vc, container, false)
        } else {
            // A View can have only one parent, so the cached rootView is detached from its old
            // container before being returned; re-adding it while still attached would throw
            // IllegalStateException.
            if (rootView?.parent != null)
                (rootView?.parent as ViewGroup).removeView(rootView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!adLoaded) {
            adLoaded = true
            val adRequest = AdRequest.Builder().build()
            requireView().findViewById<AdView>(R.id.banner_ad).loadAd(adRequest)

        }

        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // Title falls back from rc_no to dl_no to the generic label; TextUtils.isEmpty treats null
        // as empty, so a null challanRecord gives the generic title.
        if (!TextUtils.isEmpty(challanRecord?.rc_no)) {
            requireView().findViewById<AppCompatTextView>(R.id.nav_bar_title).text =
                challanRecord?.rc_no + getString(R.string.e_challan_bracket)
        } else {
            if (!TextUtils.isEmpty(challanRecord?.dl_no)) {
                requireView().findViewById<AppCompatTextView>(R.id.nav_bar_title).text =
                    challanRecord?.dl_no + getString(R.string.e_challan_bracket)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.nav_bar_title).text =
                    getString(R.string.e_challan)

            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ChallanAdapter()
    }


    /**
     * Works directly on the fragment's challanItems list instead of holding its own copy, so the
     * list and adapter must stay in sync.
     */
    inner class ChallanAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        init {
            try {
                val paidChallan = ArrayList<ChallanM>()
                val pendingChallan = ArrayList<ChallanM>()

                // Statuses are compared in lowercase, so "Pending" and "PENDING" both count as
                // pending; a null status or any other value falls into the paid group.
                challanRecord?.challanlist?.forEach {
                    val status = it.status?.lowercase(Locale.getDefault())
                    if (status.equals("pending")) {
                        it.identifier = pendingStatus
                        pendingChallan.add(it)

                    } else {
                        it.identifier = paidStatus
                        paidChallan.add(it)
                    }

                }


                // Each group is ordered by its own comparator from ChallanSorting before the
                // groups are joined.
                Collections.sort(paidChallan, ChallanSorting.PaidChallanSort())
                Collections.sort(pendingChallan, ChallanSorting.PendingChallanSort())


                // Clearing first keeps a second adapter instance from appending duplicate rows to
                // the shared list.
                challanItems.clear()


                // A heading is added only for a non-empty group; for example, 2 pending and 3 paid
                // challans give 7 rows: heading, 2 pending, heading, 3 paid.
                if (pendingChallan.size > 0) {
                    val headingRow = ChallanM()
                    headingRow.identifier = headingType
                    headingRow.subIdentifier = pendingStatus
                    headingRow.heading = "Pending E-Challans"
                    challanItems.add(headingRow)
                    challanItems.addAll(pendingChallan)
                }

                if (paidChallan.size > 0) {
                    val headingRow = ChallanM()
                    headingRow.identifier = headingType
                    headingRow.subIdentifier = paidStatus
                    headingRow.heading = "Paid E-Challans"
                    challanItems.add(headingRow)
                    challanItems.addAll(paidChallan)
                }


                // The empty view is shown with the no-searches message only when neither group
                // produced any rows.
                if (challanItems.size > 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.empty_view).text =
                        getString(R.string.EmptyString)
                    requireView().findViewById<AppCompatTextView>(R.id.empty_view).visibility =
                        View.GONE


                } else {

                    requireView().findViewById<AppCompatTextView>(R.id.empty_view).text =
                        getString(R.string.no_searches)
                    requireView().findViewById<AppCompatTextView>(R.id.empty_view).visibility =
                        View.VISIBLE
                }
            } catch (ex: Exception) {
                // An exception is only printed, and the adapter then shows whatever challanItems
                // held when the failure happened.
                ex.printStackTrace()
            }
        }


        // 1 = heading row, 2 = pending challan, 3 = paid challan
        override fun getItemViewType(position: Int): Int {
            // The type comes from the identifier tag set in init; an unrecognised tag falls back
            // to 1, the heading layout.
            val item = challanItems[position]

            return when {
                item.identifier.equals(headingType) -> {
                    1
                }
                item.identifier.equals(pendingStatus) -> {
                    2
                }
                item.identifier.equals(paidStatus) -> {
                    3
                }
                else -> {
                    1
                }
            }
        }


        override fun getItemCount(): Int {
            return challanItems.size
        }


        /**
         * The cast holds because onCreateViewHolder only ever returns ChallanViewHolder, which
         * extends BaseHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseHolder).bind(position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Type 1 inflates the heading layout; types 2 and 3 share the challan row layout, and
            // ChallanViewHolder handles both shapes.
            return when (viewType) {
                1 -> {
                    ChallanViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.challan_heading_adapter, parent, false)
                    )
                }
                else -> {
                    ChallanViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.challan_rc_list_adapter, parent, false)
                    )
                }

            }
        }

        /**
         * Base type for the adapter's holders, so onBindViewHolder can call bind without knowing
         * the concrete holder.
         */
        open inner class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            open fun bind(position: Int) {}

        }

        inner class ChallanViewHolder(itemView: View) : BaseHolder(itemView) {
            override fun bind(position: Int) {
                // The same holder class binds both layouts, choosing by the row's identifier and
                // not by the view type it was created with.
                val item = challanItems[position]

                try {
                    if (item.identifier.equals(headingType)) {
                        itemView.findViewById<AppCompatTextView>(R.id.heading_lbl).text =
                            item.heading


                        // The heading background colour depends on whether the heading introduces
                        // the pending group or the paid group.
                        if (item.subIdentifier.equals(pendingStatus)
                        ) {
                            itemView.findViewById<RelativeLayout>(R.id.heading_bg_view)
                                .setBackgroundColor(
                                    Color.parseColor(
                                        "#E84E3C"
                                    )
                                )
                        } else if (item.subIdentifier.equals(paidStatus)) {
                            itemView.findViewById<RelativeLayout>(R.id.heading_bg_view)
                                .setBackgroundColor(
                                    Color.parseColor(
                                        "#2FCC70"
                                    )
                                )
                        }
                    } else if (

                        item.identifier.equals(pendingStatus) ||
                        item.identifier.equals(paidStatus)
                    ) {
                        itemView.findViewById<AppCompatTextView>(R.id.first_f_lbl).text =
                            getString(R.string.a_name)
                        itemView.findViewById<AppCompatTextView>(R.id.second_f_lbl).text =
                            getString(R.string.challan_date)
                        itemView.findViewById<AppCompatTextView>(R.id.third_f_lbl).text =
                            getString(R.string.amount)


                        itemView.findViewById<AppCompatTextView>(R.id.fourth_f_lbl).text =
                            getString(R.string.payment_date)
                        itemView.findViewById<AppCompatTextView>(R.id.five_f_lbl).text =
                            getString(R.string.status)

                        // Each value is passed through a TextFormatUtils helper and set as
                        // SPANNABLE text so the returned styled text keeps its spans.
                        itemView.findViewById<AppCompatTextView>(R.id.first_f_value)
                            .setText(
                                TextFormatUtils.plainLabel(item.accused_name),
                                TextView.BufferType.SPANNABLE
                            )
                        itemView.findViewById<AppCompatTextView>(R.id.second_f_value)
                            .setText(
                                TextFormatUtils.plainLabel(item.date_time),
                                TextView.BufferType.SPANNABLE
                            )
                        itemView.findViewById<AppCompatTextView>(R.id.third_f_value)
                            .setText(
                                TextFormatUtils.boldLabel(item.amount),
                                TextView.BufferType.SPANNABLE
                            )

                        itemView.findViewById<AppCompatTextView>(R.id.fourth_f_value)
                            .setText(
                                TextFormatUtils.plainLabel(item.payment_date),
                                TextView.BufferType.SPANNABLE
                            )
                        // The status is passed to TextFormatUtils.highlightMatch together with the
                        // word "pending" and two colour strings.
                        itemView.findViewById<AppCompatTextView>(R.id.five_f_value)
                            .setText(
                                TextFormatUtils.highlightMatch(
                                    item.status,
                                    "pending",
                                    "#FFCD03",
                                    "#2FCC70"
                                ), TextView.BufferType.SPANNABLE
                            )


                        val btn = when (item.status?.lowercase(Locale.getDefault())) {
                            "pending" ->
                                itemView.findViewById<AppCompatButton>(
                                    R.id.pay_btn
                                )
                            else ->
                                itemView.findViewById<AppCompatButton>(
                                    R.id.pay_btn
                                )
                        }
                        btn.visibility = View.GONE


                        itemView.findViewById<AppCompatImageView>(R.id.sahre_btn)
                            .setOnClickListener {

                                // The share text starts with an RC line, else a DL line, else the
                                // generic e-challan label when ch_no is present; otherwise it
                                // starts empty.
                                var share_app_text = ""

                                if (!TextUtils.isEmpty(challanRecord?.rc_no)) {
                                    share_app_text =
                                        "\nE-Challan on RC : ${challanRecord?.rc_no}"
                                } else {
                                    if (!TextUtils.isEmpty(challanRecord?.dl_no)) {
                                        share_app_text =
                                            "\nE-Challan on DL : ${challanRecord?.dl_no}"
                                    } else {
                                        if (!TextUtils.isEmpty(challanRecord?.ch_no)) {
                                            share_app_text = getString(R.string.e_challan)
                                        }
                                    }
                                }

                                // Date, amount, payment date and status of the tapped challan are
                                // appended, followed by the download description and a store link
                                // built from the package name.
                                share_app_text =
                                    "${share_app_text}\n\nChallan Date - ${item.date_time}\n\nAmount - ${item.amount}\n\nPayment Date - ${item.payment_date}\n\nStatus - ${item.status}"

                                share_app_text =
                                    "$share_app_text\n\n${getString(R.string.download_description)}"

                                share_app_text =
                                    "$share_app_text\n\n${"https://play.google.com/store/apps/details?id=" + context?.packageName}"


                                // The app icon is decoded as a bitmap and handed with the text to
                                // TextFormatUtils.shareBitmap, which runs against baseActivity.
                                val icon = BitmapFactory.decodeResource(
                                    getResources(),
                                    R.mipmap.app_icon
                                )
                                TextFormatUtils.shareBitmap(
                                    baseActivity,
                                    icon,
                                    share_app_text
                                )

                            }

                        itemView.findViewById<AppCompatButton>(R.id.detail_btn)
                            .setOnClickListener {
                                // The tapped ChallanM is handed to the detail fragment before it
                                // is shown; the back stack is cleared first.
                                val detailFragment = ChallanDetailFragment()
                                detailFragment.challan = item
                                baseActivity.clearBackStack()
                                baseActivity.showFragment(detailFragment, true)
                            }


                        itemView.findViewById<AppCompatButton>(R.id.pay_btn)
                            .setOnClickListener {

                                // The request runs in the view model's coroutine scope, and the
                                // progress bar stays visible until getPaymentDetails returns.
                                viewModel.viewModelScope.launch {

                                    requireView().findViewById<ProgressBar>(R.id.progressBar)
                                        .visibility = View.VISIBLE
                                    // challan_no must be non-null here, because the !! operator
                                    // throws otherwise.
                                    val response = viewModel.getPaymentDetails(item.challan_no!!)

                                    requireView().findViewById<ProgressBar>(R.id.progressBar)
                                        .visibility = View.GONE

                                    // A non-empty first value of the response is shown in a
                                    // message dialog, and the second value is not used in that
                                    // case.
                                    if (!TextUtils.isEmpty(response?.first)) {
                                        showMessageDialog(response?.first!!, null)
                                    } else {

                                        if (!TextUtils.isEmpty(response?.second)) {
                                            // Otherwise a non-empty second value is parsed with
                                            // Gson into ChallanPayment, and its payment_url is
                                            // opened with an ACTION_VIEW intent.
                                            val payment =
                                                JsonHelper.getInstance().getGson()
                                                    .fromJson<ChallanPayment>(
                                                        response?.second,
                                                        ChallanPayment::class.java
                                                    )
                                            if (payment != null) {
                                                startActivity(
                                                    Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(payment.payment_url!!)
                                                    )
                                                )
                                            }

                                        }

                                    }
                                }


                            }
                    }


                } catch (ex: Exception) {
                    // Binding errors are only printed, so a row that fails part-way stays partly
                    // filled.
                    ex.printStackTrace()
                }
            }
        }

    }
}
