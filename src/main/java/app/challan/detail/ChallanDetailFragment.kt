/*
 * Shows one challan's details as a list: a summary row, then one row per offence, with a banner ad
 * and a pay button that appears only for pending challans. onCreateView inflates the layout once
 * and reuses it on later calls, and the isSetUp flag makes onViewCreated configure the views only
 * once per fragment instance. The adapter rebuilds the shared rows list from challan when it is
 * constructed, so challan must be assigned before onViewCreated first runs. Each row is a
 * one-entry map, and whichever key it holds, challanKey or offenceKey, decides both its layout and
 * how it is bound.
 */
package app.challan.detail

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravio.commlib.models.ChallanM
import com.alravio.commlib.models.ChallanOffecne
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import app.ads2.TextFormatUtils
import app.ads2.VehicleViewModel
import app.ui.base.BaseFragment

import java.util.Locale

class ChallanDetailFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView's first pass; PaymentClickListener reads it, so a click can
     * only work once the view has been created.
     */
    lateinit var internetViewModel: VehicleViewModel
    private var rootView: View? = null
    /**
     * If this is null, the adapter still adds a summary row holding null, and binding that row
     * fails inside the bind catch.
     */
    var challan: ChallanM? = null

    /**
     * Needed because rootView survives view recreation; a second onViewCreated call finds the
     * views already set up and does nothing.
     */
    var isSetUp = false

    /**
     * Maps a view id to its found view. It is filled lazily by getCachedView and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val viewCache = this.viewCache ?: return null

        // Kotlin's getOrPut treats a stored null as missing, so an id that findViewById cannot
        // resolve is searched again on every call rather than cached.
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the next lookups go back through findViewById on whatever view the fragment
        // then has.
        viewCache?.clear()
    }

    /**
     * These strings are used only as map keys that mark a row's kind. Their text is never
     * displayed.
     */
    private var challanKey = "ExackDetailTableViewCell"
    private var offenceKey = "ExactDetailTwoTableViewCell"
    /**
     * Shared by the fragment and its adapter; each new ChallanDetailAdapter clears it and refills
     * it.
     */
    private val rows = ArrayList<HashMap<String, Any?>>().toMutableList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The comparison is case-insensitive, so "Pending" also shows the pay button; a null
        // status does not.
        if (!isSetUp) {
            isSetUp = true

            val adRequest = AdRequest.Builder().build()
            (getCachedView(R.id.banner_ad) as AdView).loadAd(adRequest)

            (getCachedView(R.id.nav_bar_title) as AppCompatTextView).text =
                getString(R.string.e_challan)
            // The pay button is only offered for pending challans
            if (challan?.status?.lowercase(Locale.getDefault()) == "pending") {
                (getCachedView(R.id.clear_btn) as AppCompatButton).visibility = View.VISIBLE
                (getCachedView(R.id.clear_btn) as AppCompatButton).text =
                    getString(R.string.how_to_pay)
                (getCachedView(R.id.clear_btn) as AppCompatButton).setOnClickListener(
                    PaymentClickListener(
                        this
                    )
                )
            } else {
                (getCachedView(R.id.clear_btn) as AppCompatButton).visibility = View.INVISIBLE
            }

            (getCachedView(R.id.info_btn) as AppCompatImageView).visibility = View.INVISIBLE

            (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager =
                LinearLayoutManager(context)
            (getCachedView(R.id.recyclerView) as RecyclerView).adapter = ChallanDetailAdapter()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The ViewModel is obtained in the same branch as the first inflation, so it is set before
        // onViewCreated attaches the pay listener.
        if (rootView == null) {
            internetViewModel = ViewModelProvider(this)[VehicleViewModel::class.java]
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.challan_detail_vc, container, false)
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    /**
     * Built from the fragment's current challan at construction time; later changes to challan are
     * not picked up unless a new adapter is created.
     */
    inner class ChallanDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {
            try {
                // Clearing first keeps a second adapter from appending duplicate rows to the
                // shared list.
                rows.clear()

                rows.add(hashMapOf<String, Any?>().apply {
                    this[challanKey] = challan
                })
                // The !! throws when challan or its offences are null. The catch then leaves just
                // the summary row already added; for example, a challan with three offences gives
                // four rows, but one with null offences gives one.
                challan?.offences!!.forEach {
                    rows.add(hashMapOf<String, Any?>().apply {
                        this[offenceKey] = it
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            return rows.size
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 is always the summary row, so it gets the first layout without its map
            // being checked.
            return when (position) {
                0 -> VIEW_TYPE_LINK
                else -> {
                    val dataPoint = rows[position]
                    when {
                        dataPoint.containsKey(offenceKey) -> {
                            VIEW_TYPE_HEADING
                        }

                        dataPoint.containsKey(challanKey) -> {
                            VIEW_TYPE_LINK
                        }

                        else -> {
                            VIEW_TYPE_LINK
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // Every view type produces the same DetailRowHolder; which fields get filled is
            // decided at bind time from the row's key, not from the holder's class.
            return (when (viewType) {
                VIEW_TYPE_LINK -> {
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.challan_detail_first_adapter, parent, false
                    )
                }

                VIEW_TYPE_HEADING -> {
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.challan_detail_two_adapter, parent, false
                    )
                }

                else -> {
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.challan_detail_first_adapter, parent, false
                    )
                }
            }).let {
                DetailRowHolder(it)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only ever returns DetailRowHolder.
            val holder = holder as RowHolder
            holder.bind(position)
        }

        open inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            open fun bind(position: Int) {
            }
        }

        inner class DetailRowHolder(itemView: View) : RowHolder(itemView) {
            override fun bind(position: Int) {
                // Any failure here, such as a cast of a null value or a missing view, is printed
                // and swallowed. The recycled row then keeps text from its earlier binding or the
                // layout defaults.
                try {
                    val dataPoint = rows[position]
                    when {
                        dataPoint.containsKey(challanKey) -> {
                            val challan = dataPoint[challanKey] as ChallanM
                            itemView.findViewById<TextView>(R.id.first_f_lbl).text =
                                getString(R.string.a_name)
                            // The summary layout has four slots but only three facts, so the
                            // second label and value are left blank.
                            itemView.findViewById<TextView>(R.id.second_f_lbl).text = ""
                            itemView.findViewById<TextView>(R.id.third_f_lbl).text =
                                getString(R.string.challan_date)
                            itemView.findViewById<TextView>(R.id.fourth_f_lbl).text =
                                getString(R.string.total_amount)

                            itemView.findViewById<TextView>(R.id.first_f_value).setText(
                                TextFormatUtils.plainLabel(challan.accused_name),
                                TextView.BufferType.SPANNABLE
                            )
                            itemView.findViewById<TextView>(R.id.second_f_value).setText(
                                SpannableString(""), TextView.BufferType.SPANNABLE
                            )
                            itemView.findViewById<TextView>(R.id.third_f_value).setText(
                                TextFormatUtils.plainLabel(challan.date_time),
                                TextView.BufferType.SPANNABLE
                            )
                            // The amount uses boldLabel while the other summary values use
                            // plainLabel, so the total stands out.
                            itemView.findViewById<TextView>(R.id.fourth_f_value).setText(
                                TextFormatUtils.boldLabel(challan.amount),
                                TextView.BufferType.SPANNABLE
                            )

                        }

                        dataPoint.containsKey(offenceKey) -> {
                            val offence = dataPoint[offenceKey] as ChallanOffecne
                            itemView.findViewById<TextView>(R.id.t_one_lbl).text =
                                getString(R.string.offence_name)
                            itemView.findViewById<TextView>(R.id.t_two_lbl).text =
                                getString(R.string.m_v_a)
                            itemView.findViewById<TextView>(R.id.t_three_lbl).text =
                                getString(R.string.penalty)

                            // A non-empty twice is appended as a note; for example, offence_name
                            // "Overspeeding" with twice "2" shows "Overspeeding(Note : 2)". If the
                            // composed text is empty, styledText returns null and "NA." is shown
                            // instead.
                            itemView.findViewById<TextView>(R.id.t_one_value).setText(
                               styledText(if (TextUtils.isEmpty(offence.twice)) offence.offence_name else offence.offence_name + "(Note : " + offence.twice + ")")?: SpannableStringBuilder().append(
                                   SpannableString("NA.")), TextView.BufferType.SPANNABLE
                            )

                            itemView.findViewById<TextView>(R.id.t_two_value).setText(
                                TextFormatUtils.plainLabel(offence.mva),
                                TextView.BufferType.SPANNABLE
                            )
                            // The penalty is bolded, matching the total amount in the summary row.
                            itemView.findViewById<TextView>(R.id.t_three_value).setText(
                                TextFormatUtils.boldLabel(offence.amount),
                                TextView.BufferType.SPANNABLE
                            )
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Dark grey, normal-style text; null when the text is empty or styling fails
            private fun styledText(text: String?): SpannableStringBuilder? {
                // TextUtils.isEmpty is true for both null and "", so either case yields null and
                // the caller's fallback.
                if (TextUtils.isEmpty(text)) {
                    return null
                }
                try {
                    val spannableResult = SpannableStringBuilder()
                    val spannableValue = SpannableString(text)
                    spannableValue.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor("#2B2B2B")
                        ),
                        0,
                        spannableValue.length,
                        0
                    )

                    spannableValue.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        0, spannableValue.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableResult.append(spannableValue)
                    return spannableResult

                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
                return null
            }

        }
    }

    companion object {
        /**
         * VIEW_TYPE_LINK is used for the summary row and for any row without an offence key;
         * VIEW_TYPE_HEADING is used for offence rows.
         */
        private const val VIEW_TYPE_LINK = 1
        private const val VIEW_TYPE_HEADING = 2

    }

}
