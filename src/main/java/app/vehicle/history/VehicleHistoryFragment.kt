/*
 * Shows either the search history or the downloads list for RC or DL records by hosting a
 * HistoryListFragment child inside the vehicle_his_frame_lay frame. onViewCreated reads the mode
 * and source type from the arguments once, sets up the banner ad, the title and the buttons, then
 * commits a child list fragment. In downloads mode the two segment buttons set sourceType and call
 * showHistoryFragment, which recolours the buttons and swaps in a new child. The root view is
 * inflated once and kept across view recreation, and views are fetched through a cache that is
 * emptied in onDestroyView and onResumed.
 */
package app.vehicle.history

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import app.ads.AdApplication
import app.ads2.HistoryType
import app.ads2.RcOrDl
import app.ui.base.BaseFragment
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.AppHelper
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class VehicleHistoryFragment : BaseFragment() {
    /**
     * Read by the clear action to refresh the shown list; while it is null the safe call makes
     * that refresh do nothing.
     */
    var listFragment: HistoryListFragment? = null
    var sourceType: RcOrDl? = null
    var listMode: HistoryType? = null
    var rootView: View? = null
    /**
     * Guards the one-time setup in onViewCreated; because the root view is kept, the views set up
     * the first time keep their state when the view is created again.
     */
    var adRequested: Boolean = false
    /**
     * Maps layout ids to views found under the current root; created lazily by findCachedView.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for an id or searches the fragment's view and stores the result;
     * returns null without caching while the fragment has no view, and a missing id is stored as
     * null, so it is searched again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var cached = viewCache!![resId]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(resId)
            viewCache!![resId] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list child's old view stays in the kept root when this screen goes to the back stack
        // (its parent is being removed); dropped here so coming back shows one list, not two.
        (view?.findViewById<FrameLayout>(R.id.vehicle_his_frame_lay))?.removeAllViews()
        // Emptied so later lookups search the view tree again instead of returning entries kept
        // from this view lifetime.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arg = arguments
        if (arg != null) {
            // Both keys must be present with these types whenever arguments exist, because casting
            // a missing value to a non-null type throws; with no arguments, listMode stays null
            // and only the ad and hidden icons are set up below.
            listMode = arg.getSerializable("History_or_Downloaded") as HistoryType
            sourceType = arg.getSerializable("rc_or_dl") as RcOrDl
        }

        // Runs once per fragment instance, so returning from the back stack does not reload the ad
        // or commit a second child.
        if (!adRequested) {
            adRequested = true
            val adRequest =
                AdRequest.Builder().build()
            (findCachedView(R.id.banner_ad) as AdView).loadAd(adRequest)

            val info_btn = findCachedView(R.id.info_btn) as AppCompatImageView
            info_btn.visibility = View.INVISIBLE

            val progressBar = findCachedView(R.id.progressBar) as ProgressBar
            progressBar.visibility = View.INVISIBLE

            // History mode hides the segment control, shows the clear button wired to action 0 and
            // passes the same mode and source on to the child list.
            if (listMode == HistoryType.HistoryEnum) {
                val segmentControl = findCachedView(R.id.SegmentControl) as RelativeLayout
                segmentControl.visibility = View.GONE
                var clearBtn = findCachedView(R.id.clear_btn) as AppCompatButton
                clearBtn.visibility = View.VISIBLE

                (findCachedView(R.id.clear_btn) as AppCompatButton)
                    .setOnClickListener(ClickHandler(0, this))

                val bundle = Bundle()

                // When sourceType is neither value, the title is left as is and the child still
                // gets an empty bundle.
                if (sourceType == RcOrDl.RCEnum) {
                    (findCachedView(R.id.nav_bar_title) as AppCompatTextView).text = getString(R.string.vehicle_searches)
                    bundle.putSerializable("History_or_Downloaded", listMode)
                    bundle.putSerializable("rc_or_dl", RcOrDl.RCEnum)
                } else if (sourceType == RcOrDl.DLEnum) {
                    (findCachedView(R.id.nav_bar_title) as AppCompatTextView).text = getString(R.string.licence_searches)
                    bundle.putSerializable("History_or_Downloaded", listMode)
                    bundle.putSerializable("rc_or_dl", RcOrDl.DLEnum)
                }
                (findCachedView(R.id.vehicle_his_frame_lay) as FrameLayout).removeAllViews()
                val historyFrag = HistoryListFragment()
                historyFrag.arguments = bundle
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.vehicle_his_frame_lay, historyFrag)
                transaction.commit()
            } else if (listMode == HistoryType.DownloadedEnum) {
                val segmentControl = findCachedView(R.id.SegmentControl) as RelativeLayout
                segmentControl.visibility = View.VISIBLE
                var clearBtn = findCachedView(R.id.clear_btn) as AppCompatButton
                clearBtn.visibility = View.INVISIBLE

                (findCachedView(R.id.first_s) as AppCompatButton)
                    .setOnClickListener(ClickHandler(1, this))
                (findCachedView(R.id.second_s) as AppCompatButton)
                    .setOnClickListener(ClickHandler(2, this))

                (findCachedView(R.id.nav_bar_title) as AppCompatTextView).text = getString(R.string.downloads)
                // Uses the sourceType read from the arguments to choose the first segment and
                // child list.
                showHistoryFragment()
            }
        }
    }

    override fun onResumed() {
        viewCache?.clear()
    }

    /**
     * Colours are "#RRGGBB" strings; Color.parseColor throws IllegalArgumentException on any
     * string it cannot parse. The first pair styles first_s and the second pair styles second_s.
     */
    fun applyButtonColors(firstText: String, firstBackground: String, secondText: String, secondBackground: String) {
        (findCachedView(R.id.first_s) as AppCompatButton)
            .setTextColor(Color.parseColor(firstText))
        ViewCompat.setBackgroundTintList(findCachedView(R.id.first_s) as AppCompatButton, ColorStateList.valueOf(Color.parseColor(firstBackground)))

        (findCachedView(R.id.second_s) as AppCompatButton)
            .setTextColor(Color.parseColor(secondText))
        ViewCompat.setBackgroundTintList(findCachedView(R.id.second_s) as AppCompatButton, ColorStateList.valueOf(Color.parseColor(secondBackground)))
    }

    /**
     * Marks the selected segment with white text on an accent fill and the other with black on
     * white, then replaces the child with a downloads list for that source. For RC under
     * PaggingScreenType, first_s gets "#ffffff" on "#01926A" and second_s "#000000" on "#ffffff".
     * A null sourceType changes nothing.
     */
    fun showHistoryFragment() {
        val bundle: Bundle
        val historyFrag: HistoryListFragment
        // Enum constants are singletons, so identity comparison matches == here.
        if (sourceType === RcOrDl.RCEnum) {
            applyButtonColors("#ffffff",
                if (AdApplication.appHelper.moduleEnum == AppHelper.MoudleEnum.PaggingScreenType) "#01926A" else "#307BB7",
                "#000000", "#ffffff")
            bundle = Bundle()
            bundle.putSerializable("History_or_Downloaded", HistoryType.DownloadedEnum)
            bundle.putSerializable("rc_or_dl", RcOrDl.RCEnum)
            (findCachedView(R.id.vehicle_his_frame_lay) as FrameLayout).removeAllViews()
            historyFrag = HistoryListFragment()
            historyFrag.arguments = bundle
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.vehicle_his_frame_lay, historyFrag)
            transaction.commit()
        } else if (sourceType === RcOrDl.DLEnum) {
            applyButtonColors("#000000", "#ffffff", "#ffffff",
                if (AdApplication.appHelper.moduleEnum == AppHelper.MoudleEnum.PaggingScreenType) "#01926A" else "#307BB7")

            bundle = Bundle()
            bundle.putSerializable("History_or_Downloaded", HistoryType.DownloadedEnum)
            bundle.putSerializable("rc_or_dl", RcOrDl.DLEnum)
            (findCachedView(R.id.vehicle_his_frame_lay) as FrameLayout).removeAllViews()
            historyFrag = HistoryListFragment()
            historyFrag.arguments = bundle
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.vehicle_his_frame_lay, historyFrag)
            transaction.commit()
        }
    }

    /**
     * Inflates once without attaching; on later calls the kept root is detached from its old
     * parent first, because adding a view that already has a parent throws IllegalStateException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Reuse the already inflated root, detaching it from its previous parent
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vehicle_history, container, false)
        } else {
            if (rootView!!.parent != null) {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments; when non-null it must hold both keys read
         * in onViewCreated.
         */
        @JvmStatic fun newInstance(arg: Bundle?): VehicleHistoryFragment {
            val fragment = VehicleHistoryFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    // action: 0 = clear history, 1 = show RC downloads, 2 = show DL downloads
    class ClickHandler : View.OnClickListener {
        val action: Int
        /**
         * Stored untyped and cast on each click; a value that is not a VehicleHistoryFragment
         * makes the cast throw ClassCastException.
         */
        val fragment: Any

        constructor(action: Int, fragment: Any) {
            this.action = action
            this.fragment = fragment
        }

        override fun onClick(v: View) {
            // Any action code other than 0, 1 or 2 throws when the view is clicked.
            when (action) {
                0 -> {
                    val listFrag = (fragment as VehicleHistoryFragment).listFragment
                    // Only the history of the current source type is deleted. If `sourceType` is
                    // null, nothing is deleted. The list is emptied after the records are gone.
                    val mode = fragment.sourceType
                    if (mode == RcOrDl.RCEnum) {
                        RCHistory.delete_all()
                    } else if (mode == RcOrDl.DLEnum) {
                        DLHistory.delete_all()
                    }
                    listFrag?.refreshList()
                }
                1 -> {
                    (fragment as VehicleHistoryFragment).sourceType = RcOrDl.RCEnum
                    fragment.showHistoryFragment()
                }
                2 -> {
                    (fragment as VehicleHistoryFragment).sourceType = RcOrDl.DLEnum
                    fragment.showHistoryFragment()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
