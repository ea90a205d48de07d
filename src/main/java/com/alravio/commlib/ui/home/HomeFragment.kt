/*
 * Builds the home screen. onCreateView inflates the layout once and keeps it in rootView.
 * onViewCreated wires the vehicle and licence search panels, two image tiles, a banner ad and two
 * child fragments. onStart starts a single fuel-price update whose callback refreshes those child
 * fragments. The vehicle and licence panels share one layout, so each control is found by first
 * looking up the panel (R.id.vehicle or R.id.licence) and then the shared child id inside it. Scan
 * buttons set resultListener and mode before startScan so that a result is written back into the
 * matching panel's text field.
 */
package com.alravio.commlib.ui.home

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.ads2.ActionHandler
import app.ads2.HistoryType
import app.ads2.JsonHelper
import app.ads2.RcOrDl
import app.ads2.ScanFragment
import app.ads2.VehicleViewModel
import app.challan.detail.EChallanFragment
import app.fuel.citydetail.FuelPriceFragment
import app.fuel.citydetail.QurekaFragment
import app.vehicle.history.VehicleHistoryFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.models.FuelStateContainer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alravio.vehicledetails.R

import kotlinx.coroutines.launch

class HomeFragment : ScanFragment() {
    /**
     * Set in onCreateView on the first inflate only. onViewCreated, onStart and the search clicks
     * all use it, and the fragment lifecycle runs onCreateView before them.
     */
    lateinit var internetViewModel: VehicleViewModel
    /**
     * Guards onStart so the fuel-price update is launched at most once per fragment instance, even
     * when the fragment is stopped and started again.
     */
    private var isObserving: Boolean = false
    /**
     * Set on the first onViewCreated. Because rootView is reused, the banner ad request and the
     * Qureka child are created only once per instance, while the rest of the wiring repeats on
     * every call.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Cached inflated layout. Once it is non-null, later onCreateView calls return the same view
     * tree with its earlier state.
     */
    var rootView: View? = null
    /**
     * Child fragment shown in R.id.fuelprice. The fuel-price callback calls loadFuelPrices on it,
     * and a null value just skips that call.
     */
    var fuelPriceFragment: FuelPriceFragment? = null
    @JvmField var qurekaFragment: QurekaFragment? = null

    /**
     * Fills one tile. The background and icon resources are decoded into bitmaps on the calling
     * thread, then Glide scales and rounds them into the given views. The background is cropped to
     * fill with a corner radius of 10. The icon is fitted inside its view with a radius of 1, so
     * it is not cut off.
     */
    fun loadTileImages(
        bg_img_view: AppCompatImageView,
        bgResId: Int,
        icon_img_view: AppCompatImageView,
        iconResId: Int,
        text_lbl: AppCompatTextView,
        textResId: Int,
    ) {
        Glide.with(baseActivity).asBitmap()
            .load(BitmapFactory.decodeResource(resources, bgResId))
            .transform(CenterCrop(), RoundedCorners(10)).into(bg_img_view)

        Glide.with(baseActivity).asBitmap()
            .load(BitmapFactory.decodeResource(resources, iconResId))
            .transform(CenterInside(), RoundedCorners(1)).into(icon_img_view)

        text_lbl.text = this@HomeFragment.resources.getText(textResId)
    }

    override fun onStart() {
        super.onStart()
        // viewModelScope ties this work to the view model's lifetime rather than to the view's, so
        // it can still deliver after the view stops.
        if (!isObserving) {
            isObserving = true
            val viewModel = internetViewModel
            internetViewModel.viewModelScope.launch {
                app.ads2.updateFuelPrices(viewModel, object : ActionHandler {
                    override fun handleAction(actionEnums: ActionHandler.ActionType, data: Any?) {
                        // Only ActionTypeBack is handled. The fuel list is reloaded before
                        // parsing, so it refreshes even when data does not parse into a
                        // FuelStateContainer.
                        if (actionEnums == ActionHandler.ActionType.ActionTypeBack) {
                            fuelPriceFragment?.loadFuelPrices()
                            try {
                                // data is turned into text with toString and parsed with Gson. A
                                // parse failure goes to the catch below, which only prints the
                                // stack trace.
                                val fuelStateContainer: FuelStateContainer? =
                                    JsonHelper.getInstance().getGson()
                                        .fromJson(data.toString(), FuelStateContainer::class.java)
                                // Each missing piece (the parsed container, its qurekalite value,
                                // the child fragment) ends the callback quietly with nothing more
                                // changed.
                                fuelStateContainer ?: return
                                fuelStateContainer.qurekalite ?: return
                                val qurekaFragment = qurekaFragment ?: return
                                // qurekalite was checked for null just above. setupRecyclerView is
                                // then called so the child shows the new data.
                                qurekaFragment.qureka = fuelStateContainer.qurekalite!!
                                qurekaFragment.setupRecyclerView()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All setup sits in one try block. If any lookup or call throws, the stack trace is
        // printed and every step after it is skipped, so later listeners or the fuel child stay
        // unset.
        try {
            if (!isAdLoaded) {
                isAdLoaded = true
                val adRequest = AdRequest.Builder().build()
                requireView().findViewById<AdView>(R.id.banner_ad).loadAd(adRequest)
                // The container is emptied, and the commit below uses replace, which swaps out any
                // fragment already attached there.
                requireView().findViewById<FrameLayout>(R.id.qureka_view).removeAllViews()
                // An empty Bundle is set, so the child gets no parameters but its arguments are
                // non-null.
                val args = Bundle()
                qurekaFragment = QurekaFragment()
                qurekaFragment?.arguments = args

                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.qureka_view, qurekaFragment!!)
                transaction.commit()
            }

            // The setup waits until TextWithCross reports init. The vehicle field gets edit-text
            // id 1 and the licence field id 2. number_text may be null, so hints are set with a
            // safe call.
            requireView().findViewById<View>(R.id.vehicle).findViewById<TextWithCross>(R.id.textWithCross)
                .setOnInitListener(object : TextWithCross.OnInitListener {
                    override fun onInit() {
                        requireView().findViewById<View>(R.id.vehicle)
                            .findViewById<TextWithCross>(R.id.textWithCross).setEditTextId(1)
                        requireView().findViewById<View>(R.id.vehicle)
                            .findViewById<TextWithCross>(R.id.textWithCross).number_text
                            ?.setHint(R.string.enter_vehicle_no)
                    }

                })

            requireView().findViewById<View>(R.id.licence).findViewById<TextWithCross>(R.id.textWithCross)
                .setOnInitListener(object : TextWithCross.OnInitListener {
                    override fun onInit() {
                        requireView().findViewById<View>(R.id.licence)
                            .findViewById<TextWithCross>(R.id.textWithCross).setEditTextId(2)
                        requireView().findViewById<View>(R.id.licence)
                            .findViewById<TextWithCross>(R.id.textWithCross).number_text
                            ?.setHint(R.string.enter_licence_no)
                    }
                })
            // Both panels use the search_btn id, so each label is set through its own panel view.
            requireView().findViewById<View>(R.id.vehicle).findViewById<AppCompatButton>(R.id.search_btn)
                .setText(getString(R.string.search_vehicle))
            requireView().findViewById<View>(R.id.licence).findViewById<AppCompatButton>(R.id.search_btn)
                .setText(getString(R.string.search_licence))
            // Starts hidden and is handed to the search helpers when a search begins.
            requireView().findViewById<View>(R.id.homeProgressBar).visibility = View.GONE
            loadTileImages(
                requireView().findViewById<View>(R.id.e_challan_block)
                    .findViewById(R.id.bg_image),
                R.mipmap.bg1,
                requireView().findViewById<View>(R.id.e_challan_block)
                    .findViewById(R.id.icon_img),
                R.mipmap.e_challan,
                requireView().findViewById<View>(R.id.e_challan_block)
                    .findViewById(R.id.title_lbl),
                R.string.e_challan
            )
            // Only the background image is clickable, not the icon or label. For every screen
            // opened here, showAdIfReady is called before showFragment, with true as its second
            // argument.
            requireView().findViewById<View>(R.id.e_challan_block)
                .findViewById<AppCompatImageView>(R.id.bg_image)
                .setOnClickListener {
                    val challanFragment = EChallanFragment()
                    baseActivity.myApplication.showAdIfReady()
                    baseActivity.showFragment(challanFragment, true)
                }

            loadTileImages(
                requireView().findViewById<View>(R.id.d_rc_block)
                    .findViewById(R.id.bg_image),
                R.mipmap.bg2,
                requireView().findViewById<View>(R.id.d_rc_block)
                    .findViewById(R.id.icon_img),
                R.mipmap.dk,
                requireView().findViewById<View>(R.id.d_rc_block)
                    .findViewById(R.id.title_lbl),
                R.string.d_r_d
            )

            requireView().findViewById<View>(R.id.d_rc_block)
                .findViewById<AppCompatImageView>(R.id.bg_image)
                .setOnClickListener {
                    // The two keys carry the list choice (downloaded or history) and the record
                    // kind (RC or DL) to VehicleHistoryFragment.newInstance. The history buttons
                    // below use the same keys.
                    val args = Bundle()
                    args.putSerializable("History_or_Downloaded", HistoryType.DownloadedEnum)
                    args.putSerializable("rc_or_dl", RcOrDl.RCEnum)
                    baseActivity.myApplication.showAdIfReady()
                    baseActivity.showFragment(VehicleHistoryFragment.newInstance(args), true)
                }

            requireView().findViewById<View>(R.id.vehicle).findViewById<AppCompatImageView>(R.id.scan_btn)
                .setOnClickListener {
                    // Each tap replaces any earlier listener and mode before startScan, so a scan
                    // result lands in the vehicle field. Only ActionTypeBack writes back, using
                    // data's toString.
                    resultListener = object : ActionHandler {
                        override fun handleAction(
                            actionEnums: ActionHandler.ActionType,
                            data: Any?,
                        ) {
                            if (actionEnums == ActionHandler.ActionType.ActionTypeBack) {
                                requireView().findViewById<View>(R.id.vehicle)
                                    .findViewById<TextWithCross>(R.id.textWithCross).number_text?.setText(
                                        data.toString(),
                                    )
                            }
                        }
                    }
                    mode = ScanFragment.ScanMode.Vehicle_Scan
                    startScan(
                        requireView().findViewById<RelativeLayout>(R.id.capture_base_view),
                        R.string.permission_v_number
                    )
                }

            requireView().findViewById<View>(R.id.vehicle).findViewById<AppCompatButton>(R.id.search_btn)
                .setOnClickListener {
                    val numberText = requireView().findViewById<View>(R.id.vehicle)
                        .findViewById<TextWithCross>(R.id.textWithCross).number_text
                    val viewModel = internetViewModel
                    val progressBar = requireView().findViewById<View>(R.id.homeProgressBar)
                    val searchButton = requireView().findViewById<View>(R.id.vehicle)
                        .findViewById<AppCompatButton>(R.id.search_btn)
                    // Spaces are stripped before the length check. For example, "AB 1" becomes
                    // "AB1", which is 3 characters and is rejected. A vehicle search needs at
                    // least 4 characters.
                    val text = numberText?.text.toString().replace(" ", "")
                    // On success the keyboard is hidden first, then the search is launched in
                    // viewModelScope with the button, the progress bar and this fragment.
                    // Too-short input shows a dialog and starts no search.
                    if (text.length > 3) {
                        hideKeyboard()
                        internetViewModel.viewModelScope.launch {
                            app.ads2.vehicleSearchTap(
                                searchButton,
                                progressBar,
                                viewModel,
                                text,
                                this@HomeFragment
                            )
                        }
                    } else {
                        showMessageDialog("Please enter minimum 4 digits", null)
                    }
                }

            requireView().findViewById<View>(R.id.licence).findViewById<AppCompatImageView>(R.id.scan_btn)
                .setOnClickListener {
                    // Same pattern as the vehicle scan, but with Licence_Scan mode and the licence
                    // panel's field as the target.
                    resultListener = object : ActionHandler {
                        override fun handleAction(
                            actionEnums: ActionHandler.ActionType,
                            data: Any?,
                        ) {
                            if (actionEnums == ActionHandler.ActionType.ActionTypeBack) {
                                requireView().findViewById<View>(R.id.licence)
                                    .findViewById<TextWithCross>(R.id.textWithCross).number_text?.setText(
                                        data.toString(),
                                    )
                            }
                        }
                    }
                    mode = ScanFragment.ScanMode.Licence_Scan
                    startScan(
                        requireView().findViewById<RelativeLayout>(R.id.capture_base_view),
                        R.string.permission_l_number
                    )
                }

            requireView().findViewById<View>(R.id.licence).findViewById<AppCompatButton>(R.id.search_btn)
                .setOnClickListener {
                    val numberText = requireView().findViewById<View>(R.id.licence)
                        .findViewById<TextWithCross>(R.id.textWithCross).number_text
                    val viewModel = internetViewModel
                    val progressBar = requireView().findViewById<View>(R.id.homeProgressBar)
                    val searchButton = requireView().findViewById<View>(R.id.licence)
                        .findViewById<AppCompatButton>(R.id.search_btn)
                    // Licence input must exceed 9 characters after stripping spaces. For example,
                    // "AB 12 3456789" becomes "AB123456789", which is 11 characters and passes,
                    // while 9 characters are rejected.
                    val text = numberText?.text.toString().replace(" ", "")
                    if (text.length > 9) {
                        hideKeyboard()
                        internetViewModel.viewModelScope.launch {
                            app.ads2.licenceSearchTap(
                                searchButton,
                                progressBar,
                                viewModel,
                                text,
                                this@HomeFragment
                            )
                        }
                    } else {
                        showMessageDialog("Please enter minimum 10 digits", null)
                    }
                }

            // The two history buttons differ only in rc_or_dl: RCEnum for the vehicle panel and
            // DLEnum for the licence panel.
            requireView().findViewById<View>(R.id.vehicle).findViewById<AppCompatImageView>(R.id.history_btn)
                .setOnClickListener {
                    val args = Bundle()
                    args.putSerializable("History_or_Downloaded", HistoryType.HistoryEnum)
                    args.putSerializable("rc_or_dl", RcOrDl.RCEnum)
                    baseActivity.myApplication.showAdIfReady()
                    baseActivity.showFragment(VehicleHistoryFragment.newInstance(args), true)
                }

            requireView().findViewById<View>(R.id.licence).findViewById<AppCompatImageView>(R.id.history_btn)
                .setOnClickListener {
                    val args = Bundle()
                    args.putSerializable("History_or_Downloaded", HistoryType.HistoryEnum)
                    args.putSerializable("rc_or_dl", RcOrDl.DLEnum)
                    baseActivity.myApplication.showAdIfReady()
                    baseActivity.showFragment(VehicleHistoryFragment.newInstance(args), true)
                }

            // Unlike the Qureka child, the fuel-price child is recreated and replaced on every
            // onViewCreated. fuelPriceFragment is pointed at the new instance, so the fuel
            // callback reloads the one on screen.
            requireView().findViewById<FrameLayout>(R.id.fuelprice).removeAllViews()
            val args = Bundle()
            fuelPriceFragment = FuelPriceFragment()
            fuelPriceFragment?.arguments = args

            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fuelprice, fuelPriceFragment!!)
            transaction.commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view model is fetched and the layout inflated only on the first call. Inflating with
        // attachToRoot false leaves attaching the view to the fragment framework.
        if (rootView == null) {
            internetViewModel = ViewModelProvider(this).get(VehicleViewModel::class.java)
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
        } else {
            // The view is kept between recreations; detach it from its old parent first
            if (rootView?.parent != null) {
                (rootView?.parent as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }
}
