/*
 * Hosts the fuel price screen inside a layout that holds a banner ad. onCreateView inflates the
 * layout once and returns the same cached view on later calls, first detaching it from any old
 * parent. onViewCreated loads the banner only on its first call for this instance. It then sets
 * the title, hides the progress bar and puts a new FuelPriceFragment into the fuelprice container.
 */
package app.fuel.citydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alravio.vehicledetails.R
import app.ui.base.BaseFragment

class FuelPriceHostFragment : BaseFragment() {
    private var rootView: View? = null
    private var adLoaded = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // adLoaded lives on the instance, so a reused cached view does not request another ad.
        if (adLoaded == false) {
            adLoaded = true
            val adRequest = AdRequest.Builder().build()
            val banner = requireView().findViewById<AdView>(R.id.banner_ad)
            banner.loadAd(adRequest)
        }
        requireView().findViewById<View>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.nav_bar_title).text = getString(R.string.fuel_prices)
        requireView().findViewById<FrameLayout>(R.id.fuelprice).removeAllViews()
        val ft = childFragmentManager.beginTransaction()
        val args = Bundle()
        val fuelPriceFragment = FuelPriceFragment()
        fuelPriceFragment.arguments = args
        // replace drops any FuelPriceFragment already in the container, so each view creation
        // leaves exactly one child there.
        ft.replace(R.id.fuelprice, fuelPriceFragment)
        ft.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fuel_price_vc, container, false)
        } else {
            // Detach the cached view from its old parent before reusing it
            if (rootView?.parent != null) {
                (rootView?.parent as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }
}
