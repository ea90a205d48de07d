/*
 * Builds a plain-text summary of the device and app, and decides whether to show the rating
 * prompt. The prompt state is kept as JSON in the default shared preferences. Each call made while
 * rating is not enabled raises a stored counter. The prompt is shown only on certain counter
 * values, and only when a network is active.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.ads.AdApplication
import app.dialog.RatePromptDialog
import app.storage.RatePreferences

/**
 * Any failure, such as a missing context or package info, is printed and gives an empty string, so
 * callers never get null.
 */
fun getDeviceInfo(): String? {
    try {
        val packageInfo = AdApplication.appContext!!.packageManager
            .getPackageInfo(AdApplication.appContext!!.packageName, 0)

        var strRecap = ("\nDevice-infos:" +
                "\nOS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")")
        strRecap += "\nOS API Level: " + Build.VERSION.SDK_INT
        strRecap += "\nApp Name " + AdApplication.appHelper.getAppName()
        strRecap += "\nApp " + packageInfo.versionName
        strRecap += "\nDevice: " + Build.DEVICE
        strRecap += "\nModel (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")"
        return strRecap
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun showRatingIfDue(context: Activity) {


    try {
        // Counts as online unless the connectivity check says otherwise
        var isNetworkAvailable = true

        // Stored as JSON under the class name; a fresh instance when nothing is stored yet
        val json = androidx.preference.PreferenceManager.getDefaultSharedPreferences(AdApplication.appContext)
            .getString(RatePreferences::class.java.name, null)
        var ratePreferences: RatePreferences? = if (json != null) {
            com.google.gson.Gson().fromJson(json, RatePreferences::class.java)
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

        // The counter goes up and is saved on every call while rating is not enabled, so it counts
        // how many times this check has run.
        if (ratePreferences != null && !ratePreferences.enabled) {
            ratePreferences.level++
            ratePreferences.save()
        }
        if (ratePreferences != null) {
            try {
                val connectivityManager =
                    AdApplication.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: android.net.NetworkInfo? = connectivityManager.activeNetworkInfo
                // If the lookup throws, the flag keeps its default of true.
                isNetworkAvailable = activeNetwork != null
            } catch (e: Exception) {
                e.printStackTrace();
            }

            if (isNetworkAvailable && !ratePreferences.enabled) {
                // Assuming the level was 1 before this call, it is now 2 and the prompt shows. At
                // 3 nothing happens. At 4, 8, 12 and so on the prompt shows again.
                if (ratePreferences.level % 4 == 0 || ratePreferences.level == 2) {
                    RatePromptDialog(context, ratePreferences)
                }
            }


        }


    } catch (e: Exception) {
        e.printStackTrace()
    }
}
