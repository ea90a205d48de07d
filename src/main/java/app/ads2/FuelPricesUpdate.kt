/*
 * Fetches fuel prices through the view model. When the returned text is non-empty, it is saved
 * with the current time on the stored fuel history record, and the same text is passed to the
 * action handler as a back action. A null result or empty text changes nothing.
 */
package app.ads2

import android.text.TextUtils
import com.alravio.commlib.db.FuelHistory
import java.util.Date

suspend fun updateFuelPrices(
    internetViewModel: VehicleViewModel,
    actionHandler: ActionHandler
) {
    val result = internetViewModel.getFuelPrices()

    if (result != null) {

        try {
            // Only the second element of the result is used here. An empty string is skipped, so
            // earlier stored prices are kept.
            if (!TextUtils.isEmpty(result.second)
            ) {
                val h = FuelHistory.getFuel()
                h.fuel_prices_str = result.second
                h.last_update = Date()
                h.save()
                actionHandler.handleAction(
                    ActionHandler.ActionType.ActionTypeBack,
                    result.second
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}
