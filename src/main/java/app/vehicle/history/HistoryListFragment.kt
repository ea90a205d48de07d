/*
 * Shows a list of saved vehicle-registration (RC) or driving-licence (DL) records, from either
 * search history or downloads, as chosen by the bundle arguments read in onViewCreated.
 * onViewCreated registers the fragment with its parent, attaches the inner adapter to the
 * RecyclerView, and launches HistoryAdapterLoader in the view model's scope. The adapter reads the
 * fragment's shared items list. A row tap opens a details screen, and a delete tap removes the row
 * and deletes the stored record, both through performAction. updateEmptyView shows or hides the
 * empty label and tells a VehicleSearchFragment parent whether the list is empty, so it has to run
 * after items changes.
 */
package app.vehicle.history

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdApplication
import app.ads2.ActionHandler
import app.ads2.HistoryType
import app.ads2.RcOrDl
import app.lansarex.LicenceDetailsFragment
import app.ui.base.BaseFragment
import app.vehicle.search.VehicleSearchFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.DownloadDL
import com.alravio.commlib.db.DownloadRC
import com.alravio.commlib.db.RCHistory
import com.alravio.commlib.models.AppHelper
import com.alravio.commlib.models.DLDetails
import com.alravio.commlib.models.RCDetails
import com.alravio.vehicledetails.R
import kotlinx.coroutines.launch

class HistoryListFragment : BaseFragment() {

    /**
     * Obtained in onCreateView and scoped to this fragment; only its viewModelScope is used here,
     * to run the loader.
     */
    var viewModel: AndroidViewModel? = null

    /**
     * Chooses RC or DL mode; while it is null, bind draws nothing and row taps do nothing.
     */
    var rcOrDl: RcOrDl? = null
    /**
     * History versus downloads; it picks the detail mode passed on to the details screens and
     * which store a delete goes to.
     */
    var historyOrDownloaded: HistoryType? = null

    /**
     * When false, the empty label stays hidden even with zero items, but the search parent is
     * still told that the list is empty.
     */
    var showEmptyView: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(AndroidViewModel::class.java)
        return inflater.inflate(R.layout.vehicle_history_frame, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // Without arguments, both modes stay null and showEmptyView keeps its default of true.
        if (bundle != null) {
            historyOrDownloaded = bundle.getSerializable("History_or_Downloaded") as HistoryType
            rcOrDl = bundle.getSerializable("rc_or_dl") as RcOrDl
            showEmptyView = arguments!!.getBoolean("show_empty_view", true)
        }

        val parent = parentFragment


        // The search parent keeps a reference to this list fragment until onDestroy clears it.
        if (parent is VehicleSearchFragment) {
            (parent as VehicleSearchFragment).historyFragment = this
        }

        if (parent is VehicleHistoryFragment) {
            // Only the history-mode instance is registered as a VehicleHistoryFragment's list; a
            // downloads instance under the same parent is not.
            if (historyOrDownloaded == HistoryType.HistoryEnum) {
                (parent as VehicleHistoryFragment).listFragment = this
            }
        }

        // The label starts hidden; updateEmptyView decides its state once items is known.
        requireView().findViewById<AppCompatTextView>(R.id.empty_view).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.empty_view).text =
            getString(R.string.no_searches)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // The adapter holds no data of its own and reads the fragment's items directly, so items
        // must be filled before any notify call.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            HistoryAdapter()

        // viewModelScope runs on the main thread, so the view lookups inside the loader are
        // allowed.
        viewModel?.viewModelScope?.launch {
            // The loader receives the fragment itself, so it has access to items and the views.
            HistoryAdapterLoader(this@HistoryListFragment).load()
        }
    }

    // Drops the parent's reference to this fragment.
    override fun onDestroy() {
        super.onDestroy()

        val parent = parentFragment

        if (parent is VehicleSearchFragment) {
            (parent as VehicleSearchFragment).historyFragment = null
        }

        // The downloads-mode instance was never the history parent's list, so it leaves it alone.
        if (parent is VehicleHistoryFragment && parent.listFragment == this) {
            (parent as VehicleHistoryFragment).listFragment = null
        }

    }

    /**
     * Backing list shared with the adapter: RCDetails in RC mode and DLDetails in DL mode, which
     * the casts in bind and the click handlers rely on.
     */
    var items = ArrayList<Any>()

    /**
     * Leaves the list empty and redraws it, then brings the empty label and the parent flag up to
     * date.
     */
    fun refreshList() {
        items.clear()


        var adapter =
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter

        // A full redraw, since every row went at once.
        adapter?.notifyDataSetChanged()

        updateEmptyView()
    }

    fun updateEmptyView() {
        val parent = parentFragment

        // Example: deleting the only remaining row leaves size 0, so the label appears (if
        // showEmptyView) and the parent gets true.
        if (items.size > 0) {
            requireView().findViewById<AppCompatTextView>(R.id.empty_view).visibility = View.GONE
            if (parent is VehicleSearchFragment ) {
                parent.setHistoryEmpty(false)
            }
        } else {
            if (showEmptyView)
                requireView().findViewById<AppCompatTextView>(R.id.empty_view).visibility =
                    View.VISIBLE
            if (parent is VehicleSearchFragment ) {
                parent.setHistoryEmpty(true)
            }
        }
    }

    inner class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        override fun getItemViewType(position: Int): Int {


            // Every row uses the same view type, so onCreateViewHolder ignores viewType.
            return 0
        }

        override fun getItemCount(): Int {

            return items.size
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var holder = holder as HistoryHolder
            holder.bind(position);
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // In the paging-screen module mode rows use the compact layout, otherwise the full
            // one; both bind through HistoryItemHolder, which looks up the same view ids.
            if (AdApplication.appHelper.moduleEnum == AppHelper.MoudleEnum.PaggingScreenType) {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.history_adapter_small, parent, false)
                return HistoryItemHolder(view)
            } else {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.history_adapter, parent, false)
                return HistoryItemHolder(view)

            }
        }


        /**
         * One holder type serves both modes; its click handlers and bind branch on rcOrDl.
         */
        public inner class HistoryItemHolder(itemView: View) : HistoryHolder(itemView) {

            init {
                itemView.setOnClickListener {
                    // Action one passes an RCDetails and action two a DLDetails, matching the
                    // casts performAction makes.
                    if (rcOrDl == RcOrDl.RCEnum) {
                        performAction(
                            ActionHandler.ActionType.ActionTypeOne,
                            items.get(adapterPosition)
                        );
                    } else if (rcOrDl == RcOrDl.DLEnum) {
                        performAction(ActionHandler.ActionType.ActionTypeTwo, items.get(adapterPosition));

                    }
                }
                itemView.findViewById<AppCompatImageView>(R.id.first_btn).setOnClickListener {
                    // Read once: after the removal notice the holder has no position any more, and
                    // a second tap before the next layout finds none (-1) and removes nothing.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (rcOrDl == RcOrDl.RCEnum) {
                        var rcDetails = items.get(position) as RCDetails;
                        // The item is removed from the backing list before the adapter is
                        // notified, so getItemCount already matches the removal.
                        items.removeAt(position);
                        var adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        adapter?.notifyItemRangeRemoved(position, 1)

                        adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        // Rebinds the rows that moved up. Example: 5 items with position 1 deleted
                        // leaves 4, so the range (1, 3) covers new positions 1 to 3.
                        adapter?.notifyItemRangeChanged(position, items.size - position)

                        // The stored record is deleted by registration number only after the list
                        // is updated; performAction picks the store from historyOrDownloaded.
                        performAction(ActionHandler.ActionType.ActionTypeThree, rcDetails.rc_regn_no);
                    } else if (rcOrDl == RcOrDl.DLEnum) {
                        var dlDetails = items.get(position) as DLDetails;
                        items.removeAt(position);
                        var adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        adapter?.notifyItemRangeRemoved(position, 1)

                        adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        adapter?.notifyItemRangeChanged(position, items.size - position)

                        performAction(ActionHandler.ActionType.ActionTypeFour, dlDetails.dlLicno);
                    } else {
                        return@setOnClickListener
                    }
                    // Reached only after a row was removed in RC or DL mode.
                    updateEmptyView();
                }


            }

            override fun bind(position: Int) {
                // Glide requests are tied to the row's context.
                var requestManager: RequestManager = Glide.with(itemView.context);
                if (rcOrDl == RcOrDl.RCEnum) {

                    var rcDetails = items.get(position) as RCDetails;

                    // Only one of the two images shows per mode; INVISIBLE keeps the hidden one's
                    // layout space.
                    itemView.findViewById<AppCompatImageView>(R.id.user_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.vehicle_image).visibility =
                        View.VISIBLE
                    // With no data to load, Glide shows the placeholder, which is the category
                    // icon cropped to fill and given corners of radius 80.
                    requestManager.asDrawable()
                        .load(null as ByteArray?)
                        .transform(CenterCrop(), RoundedCorners((80)))
                        .placeholder(getIconForCategory(rcDetails.rc_vch_catg))
                        .into(itemView.findViewById<AppCompatImageView>(R.id.vehicle_image));
                    // SRC_IN keeps only the icon's shape and fills it with the nav colour.
                    itemView.findViewById<AppCompatImageView>(R.id.vehicle_image)
                        .setColorFilter(
                            ContextCompat.getColor(context!!, R.color.assum_nav_clr),
                            android.graphics.PorterDuff.Mode.SRC_IN
                        )
                    itemView.findViewById<AppCompatTextView>(R.id.number_lbl).text =
                        rcDetails.rc_regn_no;
                    itemView.findViewById<AppCompatTextView>(R.id.name_lbl).text =
                        rcDetails.rc_owner_name;

                } else if (rcOrDl == RcOrDl.DLEnum) {
                    var dlDetails = items.get(position) as DLDetails;

                    var photo: ByteArray? = null;
                    // The photo is stored as Base64 text and decoded only when non-empty;
                    // otherwise a null load leaves the licen_user placeholder in place.
                    var base64image = dlDetails.biPhoto;
                    if (!TextUtils.isEmpty(base64image))
                        photo = Base64.decode(
                            base64image,
                            Base64.DEFAULT
                        );

                    // The mirror of the RC case: the user photo shows and the vehicle icon is
                    // hidden.
                    itemView.findViewById<AppCompatImageView>(R.id.vehicle_image).visibility =
                        View.INVISIBLE
                    itemView.findViewById<AppCompatImageView>(R.id.user_img).visibility =
                        View.VISIBLE

                    requestManager.asDrawable()
                        .load(photo).transform(CenterCrop(), RoundedCorners((80)))
                        .placeholder(R.mipmap.licen_user)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.user_img));

                    itemView.findViewById<AppCompatTextView>(R.id.number_lbl).text =
                        dlDetails.dlLicno;
                    itemView.findViewById<AppCompatTextView>(R.id.name_lbl).text =
                        dlDetails.bioNatName;
                }
            }

            @DrawableRes
            private fun getIconForCategory(category: String?): Int {
                try {
                    if (TextUtils.isEmpty(category))
                        return R.mipmap.car_ic_b

                    // The "2w" and "3w" tests run on the lower-cased text; the others match the
                    // original case, so "2WN" gives the bike icon, "3WN" the auto icon, while
                    // "LMV" must arrive upper-case. The first match wins, and empty, null or
                    // unmatched categories give the car icon.
                    var cat = category!!.lowercase();
                    if (cat.contains("2w"))
                        return R.mipmap.bike_ic_b
                    else if (category.contains("LMV"))
                        return R.mipmap.car_ic_b
                    else if (category.contains("LPV") || cat.contains("3w"))
                        return R.mipmap.auto_ic_b
                    else if (category.contains("HPV"))
                        return R.mipmap.bus_ic_b
                    else if (category.contains("LGV") || category.contains("HGV"))
                        return R.mipmap.truck_ic_b
                    else
                        return R.mipmap.car_ic_b

                } catch (e: Exception) {
                    // Any exception here falls through to the car icon below.
                    e.printStackTrace()
                }
                return R.mipmap.car_ic_b;
            }
        }

        /**
         * Base holder with an empty bind, so onBindViewHolder can call bind on any holder it
         * casts.
         */
        open inner class HistoryHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            open fun bind(position: Int) {}
        }
    }

    /**
     * Dispatches row actions. Actions one and two build a details fragment and navigate to it,
     * actions three and four delete a stored record and return without navigating, and any other
     * type does nothing.
     */
    fun performAction(actionEnums: ActionHandler.ActionType, data: Any?) {
        var historyDownloadsFrag: BaseFragment? = null;

        if (actionEnums == ActionHandler.ActionType.ActionTypeOne) {
            var detailFrag: VehicleDetailsFragment? = VehicleDetailsFragment();
            detailFrag!!.rcDetails = (data as RCDetails)
            // If historyOrDownloaded is null, listMode keeps whatever default
            // VehicleDetailsFragment gives it.
            if (historyOrDownloaded == HistoryType.HistoryEnum) {
                detailFrag.listMode = VehicleDetailsFragment.RcListMode.NormalEnume
            } else if (historyOrDownloaded == HistoryType.DownloadedEnum) {
                detailFrag.listMode = VehicleDetailsFragment.RcListMode.DownloadsEnume
            }

            historyDownloadsFrag = detailFrag;
        } else if (actionEnums == ActionHandler.ActionType.ActionTypeTwo) {
            var details: LicenceDetailsFragment? = LicenceDetailsFragment();
            details!!.details = data as DLDetails
            // Same mode choice as the RC branch, mapped onto the licence screen's DetailMode.
            if (historyOrDownloaded == HistoryType.HistoryEnum) {
                details.mode = LicenceDetailsFragment.DetailMode.NormalEnume
            } else if (historyOrDownloaded == HistoryType.DownloadedEnum) {
                details.mode = LicenceDetailsFragment.DetailMode.DownloadsEnume
            }

            historyDownloadsFrag = details
        } else if (actionEnums == ActionHandler.ActionType.ActionTypeThree) {
            val vehicleNumber = data as String
            if (historyOrDownloaded == HistoryType.HistoryEnum) {
                // History and downloads are separate stores; if the mode is null, neither is
                // touched.
                RCHistory.delete_vehicle_number(vehicleNumber)
            } else if (historyOrDownloaded == HistoryType.DownloadedEnum) {
                DownloadRC.delete_vehicle_number(vehicleNumber)
            }
            return
        } else if (actionEnums == ActionHandler.ActionType.ActionTypeFour) {
            val licenceNumber = data as String
            if (historyOrDownloaded == HistoryType.HistoryEnum) {
                // Licence records are deleted by licence number, from the store matching the mode,
                // just as RC records are deleted by registration number.
                DLHistory.delete_licence_number(licenceNumber)
            } else if (historyOrDownloaded == HistoryType.DownloadedEnum) {
                DownloadDL.delete_licence_number(licenceNumber)
            }
            return
        } else {
            return
        }
        // Reached only from actions one and two; an ad is offered first, then the details fragment
        // is shown with true passed to showFragment.
        baseActivity.myApplication.showAdIfReady()
        baseActivity.showFragment(historyDownloadsFrag!!, true)
    }
}
