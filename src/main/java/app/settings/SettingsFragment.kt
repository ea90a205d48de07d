/*
 * Builds a settings screen in which a RecyclerView lists eight fixed rows, each an icon resource
 * and a label, and tapping a row opens another fragment, a message dialog, a share sheet, a rating
 * prompt, an email chooser or a browser page. The inner adapter fills the fragment's settingList
 * when it is constructed. Both binding and click handling go by row position, so the list order
 * and the position numbers in bind and initialize must stay in step. onCreateView keeps and reuses
 * one inflated root view when the view is recreated. onViewCreated loads the banner ad once per
 * fragment instance, then wires up the toolbar and the adapter.
 */
package app.settings

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.alravio.vehicledetails.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import app.ads.AdApplication
import app.ads2.HistoryType
import app.ads2.RcOrDl
import app.ads2.TextFormatUtils
import app.ads2.getDeviceInfo
import app.dialog.RatePromptDialog
import app.fuel.citydetail.FuelPriceHostFragment
import app.storage.RatePreferences
import app.ui.base.BaseFragment
import app.vehicle.history.VehicleHistoryFragment

class SettingsFragment : BaseFragment() {
    /**
     * Inflated layout kept across onCreateView calls, so the same view tree is returned again
     * after the fragment's view is destroyed and recreated.
     */
    private var rootView: View? = null
    /**
     * Stops a recreated view of the same fragment instance from requesting another banner ad.
     */
    private var adLoaded = false
    /**
     * Rows as (icon resource id, label); each entry's index is also the position that bind and the
     * click handler switch on.
     */
    private val settingList = ArrayList<Pair<Int, String>>()

    /**
     * Adapter with a single view type; it reads settingList from the enclosing fragment instead of
     * owning its own data.
     */
    inner class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = settingList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder).bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every view type inflates the same row layout, so ItemViewHolder is the only holder
            // ever created.
            return when (viewType) {
                else -> {
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.settings_adapter,
                            parent, false
                        )
                    )
                }
            }
        }

        // Always 0, which matches the single branch in onCreateViewHolder.
        override fun getItemViewType(position: Int): Int {
            return when {
                else -> {
                    0
                }
            }
        }

        init {
            // Clearing first keeps the list at exactly eight entries when another adapter is
            // built, which happens each time onViewCreated runs.
            settingList.clear()
            try {
                settingList.add(Pair(R.mipmap.download_icon, "Downloaded RC/DL"))
                settingList.add(Pair(R.mipmap.petrol_pump, "Fuel Price"))
                settingList.add(Pair(R.drawable.ic_baseline_assignment_ind_24, "Tips for professionals"))
                settingList.add(Pair(R.drawable.ic_share_24dp, "Share"))
                settingList.add(Pair(R.drawable.ic_star_border_black_24dp, "Rate us"))
                settingList.add(Pair(R.drawable.ic_bug_report_black_24dp, "Report bug"))
                settingList.add(Pair(R.drawable.ic_assignment_black_24dp, "Suggest a feature"))
                settingList.add(Pair(R.drawable.ic_assignment_black_24dp, "Privacy Policy & Terms"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Base holder whose bind does nothing; onBindViewHolder casts to it and the subclass
        // supplies the real binding.
        open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            open fun bind(position: Int) {}
        }

        inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
            init {
                // The click listener is attached once per holder and reads adapterPosition at
                // click time, so a recycled holder acts for whichever row it currently shows.
                initialize()
            }

            override fun bind(position: Int) {
                val data = settingList[position]
                // Glide is given a null model, so the request falls back to the row's icon as its
                // placeholder, with the center-crop and rounded-corner transforms applied.
                Glide.with(itemView.context).asDrawable()
                    .load(null as String?)
                    .transform(CenterCrop(), RoundedCorners(2))
                    .placeholder(data.first).into(itemView.findViewById<AppCompatImageView>(R.id.icon_image))
                itemView.findViewById<AppCompatTextView>(R.id.share_text).text = data.second

                try {
                    val imageView = itemView.findViewById<AppCompatImageView>(R.id.icon_image)
                    // The fuel-price icon is set directly without a tint (a reused holder's is
                    // cleared); every other row gets a solid colour filter.
                    if (position == 1) {
                        imageView.clearColorFilter()
                        itemView.findViewById<AppCompatImageView>(R.id.icon_image).setImageResource(data.first)
                    } else {
                        // Tint colour is chosen by position; for example, row 3 (Share) gets the
                        // cng colour, and rows 5 to 7 fall through to button_clr.
                        val color = when (position) {
                            0 -> R.color.colorAccent_blue
                            2 -> R.color.diesel
                            3 -> R.color.cng
                            4 -> R.color.flat_yellow
                            else-> R.color.button_clr
                        }
                        // SRC_IN replaces every opaque pixel of the icon with the colour and keeps
                        // only its shape.
                        imageView.setColorFilter(ContextCompat.getColor(context!!, color), PorterDuff.Mode.SRC_IN)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            private fun initialize() {
                itemView.setOnClickListener {
                    when (adapterPosition) {
                        0 -> {
                            // Opens the history screen in downloaded mode for RC records, after
                            // first letting the application show an ad.
                            val bundle = Bundle()
                            bundle.putSerializable("History_or_Downloaded", HistoryType.DownloadedEnum)
                            bundle.putSerializable("rc_or_dl", RcOrDl.RCEnum)
                            baseActivity.myApplication.showAdIfReady()
                            baseActivity.showFragment(VehicleHistoryFragment.newInstance(bundle), true)
                        }
                        1 -> {
                            baseActivity.myApplication.showAdIfReady()
                            baseActivity.showFragment(FuelPriceHostFragment(), true)
                        }
                        2 -> {
                            // The tips text is shown as a plain dialog with no action callback.
                            val message = getString(R.string.tips_for_pro)
                            showMessageDialog(message, null)
                        }
                        3 -> {
                            try {
                                // The share text ends with a store link built from this app's
                                // package name; shareBitmap sends it together with the app icon
                                // decoded from resources.
                                val shareText = "\n" + "Get RTO Details Instant."+"\n\nDownload App to Checks Vehicle Info, Licence Info & much more on...\n\nhttps://play.google.com/store/apps/details?id="+context?.packageName
                                TextFormatUtils.shareBitmap(baseActivity, BitmapFactory.decodeResource(resources, R.mipmap.app_icon), shareText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        4 -> {
                            // Rating state is stored as JSON under the class name as its key; when
                            // that key is absent, a fresh RatePreferences is created by reflection
                            // instead.
                            val json = PreferenceManager.getDefaultSharedPreferences(AdApplication.appContext)
                                .getString(RatePreferences::class.java.name, null)
                            val ratePreference: RatePreferences? = if (json != null) {
                                Gson().fromJson(json, RatePreferences::class.java)
                            } else {
                                try {
                                    RatePreferences::class.java.newInstance()
                                } catch (e: InstantiationException) {
                                    e.printStackTrace()
                                    null
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                            // Building the dialog is the whole action for this row; its
                            // constructor receives the activity and the preferences.
                            RatePromptDialog(baseActivity, ratePreference!!)
                        }
                        5,6 -> {
                            // Rows 5 and 6 share one email flow and differ only in the subject,
                            // report_bug for row 5 and suggestion for row 6.
                            val title = getString(if (adapterPosition == 5) R.string.report_bug else R.string.suggestion)
                            try {
                                val emailIntent = Intent(Intent.ACTION_SEND)
                                // The message/rfc822 type steers the chooser toward email apps;
                                // the body leaves blank lines for the user above the appended
                                // device info.
                                emailIntent.type = "message/rfc822"
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AdApplication.appHelper.suggestionEmailId))
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT,title)
                                emailIntent.putExtra(Intent.EXTRA_TEXT,"Hi,\n\n\n\n\n\n\n\n"+getDeviceInfo())
                                startActivity(Intent.createChooser(emailIntent, "Send mail..."))
                            } catch (ex: Exception) {
                                // Any failure while building or starting the chooser is reported
                                // to the user as no email client being installed.
                                showMessageDialog("There are no email clients installed.", null)
                            }
                        }
                        7 -> {
                            // The policy page opens in whichever app handles ACTION_VIEW for the
                            // link.
                            val browserIntent =
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-site.example/vehicle/privacy-policy-vehicle"))
                            startActivity(browserIntent)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!adLoaded) {
            adLoaded = true
            val adRequest = AdRequest.Builder().build()
            // requireView returns the view just created by onCreateView, the same one passed in as
            // view.
            requireView().findViewById<AdView>(R.id.banner_ad).loadAd(adRequest)
        }

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        // The toolbar becomes the activity's action bar each time the view is created, and then it
        // gets the settings title.
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.title = getString(R.string.settings)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // A new SettingsAdapter is created each time, and its init block rebuilds settingList.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = SettingsAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.settings_frag, container, false)
        } else {
            // A reused rootView is detached from its old parent first, because a view can have
            // only one parent and adding it to the new container would otherwise throw.
            val parent = rootView?.parent
            if (rootView?.parent != null) {
                val parentView = parent as ViewGroup
                parentView.removeView(rootView)
            }
        }
        return rootView
    }

}
