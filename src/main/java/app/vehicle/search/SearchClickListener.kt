/*
 * Handles taps on the search screen's clear and search buttons, reaching the cached views, view
 * model, search type and history list through the owner cast to VehicleSearchFragment. A clear tap
 * empties the history store for the current type and refreshes the list. A search tap reads the
 * typed number, strips spaces and checks a minimum length, then either launches the RC or DL
 * search in a coroutine or shows a dialog.
 */
package app.vehicle.search

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.alravio.commlib.customView.TextWithCross
import com.alravio.commlib.db.DLHistory
import com.alravio.commlib.db.RCHistory
import com.alravio.vehicledetails.R

import app.ads2.licenceSearchTap
import app.ads2.RcOrDl
import app.ads2.vehicleSearchTap

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

// actionId 0 clears the search history, 1 starts a search
class SearchClickListener(private val actionId: Int, private val owner: Any) : View.OnClickListener {

    /**
     * An owner that is not a VehicleSearchFragment makes the cast in either branch throw
     * ClassCastException.
     */
    override fun onClick(v: View?) {

        // Only ids 0 and 1 are handled; any other actionId throws NullPointerException on the
        // first click, not when the listener is built.
        when (actionId) {
            0 -> {
                // The table for the current search type is emptied first, then the history list is
                // refreshed; a type other than RC or DL deletes nothing.
                val clearFragment: VehicleSearchFragment = owner as VehicleSearchFragment

                if (clearFragment.searchType == RcOrDl.RCEnum)
                    RCHistory.delete_all()
                else if (clearFragment.searchType == RcOrDl.DLEnum)
                    DLHistory.delete_all()
                clearFragment.historyFragment?.refreshList()
            }

            1 -> {

                // Every search type other than RC, DL included, takes the licence path below.
                val searchFragment: VehicleSearchFragment = owner as VehicleSearchFragment
                if (searchFragment.searchType == RcOrDl.RCEnum) {

                    val editTextCus = (owner).getCachedView(R.id.vehicle)!!
                        .findViewById<TextWithCross>(R.id.textWithCross)
                        .number_text

                    val viewModel = (owner).internetViewModel
                    val progress = (owner).getCachedView(R.id.homeProgressBar)!!
                    val button = (owner).getCachedView(R.id.vehicle)!!
                        .findViewById<AppCompatButton>(R.id.search_btn)
                    // Spaces are removed before counting, so "AB 12" becomes "AB12" (length 4) and
                    // searches, while "A 12" becomes "A12" (length 3) and shows the dialog.
                    val number = editTextCus?.text.toString().replace(" ", "")
                    if (number.length > 3) {
                        (owner).hideKeyboard()

                        // The search runs in the view model's scope, so it is not tied to this
                        // click or to the current view and is cancelled only when the view model
                        // is cleared.
                        viewModel.viewModelScope.launch {
                            vehicleSearchTap(
                                button,
                                progress,
                                viewModel,
                                number,
                                owner
                            )
                        }
                    } else
                        (owner).showMessageDialog(
                            "Please enter minimum 4 digits",
                            null
                        )
                } else {
                    val editTextCus = (owner).getCachedView(R.id.vehicle)!!
                        .findViewById<TextWithCross>(R.id.textWithCross)
                        .number_text

                    val viewModel = (owner).internetViewModel
                    val progress = (owner).getCachedView(R.id.homeProgressBar)!!
                    val button = (owner).getCachedView(R.id.vehicle)!!
                        .findViewById<AppCompatButton>(R.id.search_btn)
                    val number = editTextCus?.text.toString().replace(" ", "")
                    // Licence numbers need at least 10 characters after spaces are stripped: 10
                    // characters give 10 > 9 and search, while 9 show the dialog.
                    if (number.length > 9) {
                        (owner).hideKeyboard()

                        viewModel.viewModelScope.launch {
                            licenceSearchTap(
                                button,
                                progress,
                                viewModel,
                                number,
                                owner
                            )
                        }
                    } else
                        (owner).showMessageDialog(
                            "Please enter minimum 10 digits",
                            null
                        )
                }
            }

            else -> throw NullPointerException()
        }
    }
}
