/*
 * Turns dates, durations and labelled values into plain strings or colour-spanned text for
 * display, and shares a bitmap through a send intent. formatAge computes a calendar difference as
 * "(N years, N months, N days)". formatTimeSince and formatTimeUntil apply it against the current
 * clock. formatLabelValue colours values containing "days", "months", "years" or "expired", which
 * is the wording those two methods produce. The span builders mostly fall back to "NA." on empty
 * input or a caught exception. shareBitmap always writes the same file under the app's files
 * directory, so each call replaces the previous image.
 */
package app.ads2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.FileProvider
import app.ads.AdApplication
import com.alravio.commlib.models.LC_COVS
import com.alravio.vehicledetails.R
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TextFormatUtils {

/**
 * Writes the bitmap as a PNG, exposes it through FileProvider and opens an ACTION_SEND chooser
 * target with the optional text. A null bitmap does nothing.
 */
@JvmStatic fun shareBitmap(activity: Activity, bitmap: Bitmap?, text: String?) {
    if (bitmap != null) {
        var imagePath: File? = null
        try {
            imagePath = File(activity.filesDir, "ScreenShots")
            if (!imagePath.exists()) {
                imagePath.mkdirs()
            }
            // The fixed name means the previous share's file is deleted and recreated on every
            // call.
            imagePath = File(imagePath, "Image.png")
            if (imagePath.exists()) {
                imagePath.delete()
            }
            imagePath.createNewFile()
            val fos = FileOutputStream(imagePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the path makes the method skip the share when the file could not be
            // written.
            imagePath = null
        }
        if (imagePath != null) {
            // The authority is the application id plus ".provider". This call sits outside both
            // try blocks, so an exception from it reaches the caller.
            val bitmapUri = FileProvider.getUriForFile(
                activity,
                AdApplication.appHelper.getAPPLICATION_ID()+".provider",
                imagePath
            )
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "image/*"
            sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
            // The receiving app can read the content URI only because of this grant flag.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            try {
                // startActivity throws when no app handles the intent; that is printed and
                // ignored.
                activity.startActivity(sendIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Subtracts calendar fields of both instants in the default time zone, borrowing a year and a
 * month where needed. Zero parts are left out, and plural words are used even for 1. Example: 10
 * Mar 2020 to 25 Jun 2023 gives "(3 years, 3 months, 15 days)". Two instants on the same date give
 * "()". Any exception returns null.
 */
@JvmStatic fun formatAge(startDateMilliSec: Long, endDateMilliSec: Long): String? {
    try {
        val date1 = Calendar.getInstance()
        date1.setTimeInMillis(startDateMilliSec)
        val date2 = Calendar.getInstance()
        date2.setTimeInMillis(endDateMilliSec)
        var years = date2[Calendar.YEAR] - date1[Calendar.YEAR]
        // Calendar.MONTH is zero-based; the +1 only matters for the 12 - month1 + month2 sum
        // below.
        val month2 = date2[Calendar.MONTH] + 1
        val month1 = date1[Calendar.MONTH] + 1
        var months = month2 - month1
        var days: Int
        // Get difference between months
        if (months < 0) {
            // End month falls earlier in the year than the start month, so one year is borrowed.
            // Example: 20 Nov 2020 to 5 Feb 2021 gives years 0 and months 12 - 11 + 2 = 3, then 2
            // because day 5 is before day 20.
            years--
            months = 12 - month1 + month2
            if (date2[Calendar.DATE] < date1[Calendar.DATE]) {
                months--
            }
        } else if (months == 0 && date2[Calendar.DATE] < date1[Calendar.DATE]) {
            // Same month but an earlier day means the last year is not complete. Example: 15 Mar
            // 2020 to 10 Mar 2021 gives 11 months, and the borrow below adds 10 + (28 - 15) = 23
            // days.
            years--
            months = 11
        }
        //Get difference between days
        if (date2[Calendar.DATE] > date1[Calendar.DATE]) {
            days = date2[Calendar.DATE] - date1[Calendar.DATE]
        } else if (date2[Calendar.DATE] < date1[Calendar.DATE]) {
            val endDay = date2[Calendar.DATE]
            // Borrow the length of the month before the end date
            date2.add(Calendar.MONTH, -1)
            // The end day plus the days left in the month before the end date. Example: 20 Nov
            // 2020 to 5 Feb 2021 borrows January (31), so days = 5 + (31 - 20) = 16, giving "(2
            // months, 16 days)". A start day past that month's end leaves none: 31 Jan to 1 Mar
            // gives "(1 months, 1 days)".
            days = endDay + maxOf(0, date2.getActualMaximum(Calendar.DAY_OF_MONTH) - date1[Calendar.DATE])
        } else {
            if (months == 12) {
                years++
                months = 0
            }
            // Equal day numbers leave no days part.
            days = 0
        }
        // A later start day means the last month is not complete. This only applies when the end
        // month is later, so the borrow above is never applied twice. Example: 20 Jan to 5 Mar
        // 2021 gives months 2 - 1 = 1 and days 5 + (28 - 20) = 13.
        if (month2 > month1 && (date1[Calendar.DATE] > date2[Calendar.DATE])) months--
        var str = ""
        if (years != 0) str += "$years years, "
        if (months != 0) str += "$months months, "
        if (days != 0) str += "$days days, "
        // Drops the trailing ", " after the last part.
        if (str != "" && str.length > 2) str = str.substring(0, str.length - 2)
        return "($str)"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Elapsed time from date to now via formatAge. A null date, a date not in the past or a null
 * formatAge result returns defaultValue.
 */
@JvmStatic fun formatTimeSince(date: Date?, defaultValue: String?): String? {
    if (date != null) {
        try {
            val millisNow = System.currentTimeMillis()
            val millisDiff = millisNow - date.time
            if (millisDiff > 0) {
                val returnValue = formatAge(date.time, millisNow)
                if (returnValue != null) return returnValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return defaultValue
}

/**
 * Time left from now until date. A date at or before now returns "(Expired)"; a null date or a
 * null formatAge result returns defaultValue.
 */
@JvmStatic fun formatTimeUntil(date: Date?, defaultValue: String?): String? {
    if (date != null) {
        try {
            val millisNow = System.currentTimeMillis()
            val millisDiff = date.time - millisNow
            if (millisDiff <= 0) {
                return "(Expired)"
            } else {
                val returnValue = formatAge(millisNow, date.time)
                if (returnValue != null) return returnValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return defaultValue
}

/**
 * Builds a numbered list, one entry per element: "1. covabbrv : covdesc, vecatg : vecatgdesc".
 * Codes are black and descriptions use #505959. A null or empty list returns an empty builder;
 * only an exception returns "NA.".
 */
@JvmStatic fun formatCoverageList(coverageList: List<LC_COVS>?): SpannableStringBuilder {
    try {
        val stringBuilder = SpannableStringBuilder()
        if (coverageList != null) {
            var index = 0
            while (index < coverageList.size) {
                val indexText = index + 1
                var textHeader = SpannableString(coverageList.get(index).covabbrv)
                textHeader.setSpan(ForegroundColorSpan(Color.BLACK), 0, textHeader.length, 0)
                textHeader.setSpan(StyleSpan(Typeface.NORMAL), 0, textHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                var textHeaderDescription = SpannableString(" : " + coverageList.get(index).covdesc + ", ")
                textHeaderDescription.setSpan(ForegroundColorSpan(Color.parseColor("#505959")), 0, textHeaderDescription.length, 0)
                textHeaderDescription.setSpan(StyleSpan(Typeface.NORMAL), 0, textHeaderDescription.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                var textBody = SpannableString(coverageList.get(index).vecatg)
                textBody.setSpan(ForegroundColorSpan(Color.BLACK), 0, textBody.length, 0)
                textBody.setSpan(StyleSpan(Typeface.NORMAL), 0, textBody.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                var textBodyDescription = SpannableString(" : " + coverageList.get(index).vecatgdesc)
                textBodyDescription.setSpan(ForegroundColorSpan(Color.parseColor("#505959")), 0, textBodyDescription.length, 0)
                textBodyDescription.setSpan(StyleSpan(Typeface.NORMAL), 0, textBodyDescription.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Entries after the first are preceded by a blank line, and numbering starts at 1.
                stringBuilder.append(if (index == 0) SpannableString("$indexText. ") else SpannableString("\n\n$indexText. "))
                stringBuilder.append(textHeader)
                stringBuilder.append(textHeaderDescription)
                stringBuilder.append(textBody)
                stringBuilder.append(textBodyDescription)
                index++
            }
        }
        return stringBuilder
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return SpannableStringBuilder().append(SpannableString("NA."))
}

/**
 * Puts the header on its own line in #2B2B2B and the body in the caller's colour. An exception
 * replaces everything with "NA.".
 */
@JvmStatic fun formatTwoLines(textHeader: String?, textBody: String?, color:Int, emptyText:String): SpannableStringBuilder {
    var stringBuilder: SpannableStringBuilder = SpannableStringBuilder()
    try {
        var textHeaderSpannable: SpannableString
        var textBodySpannable: SpannableString
        // Both parts must be non-empty. Otherwise the header is dropped and only emptyText is
        // shown in the body color.
        if (TextUtils.isEmpty(textBody) == false && TextUtils.isEmpty(textHeader) == false) {
            textHeaderSpannable = SpannableString(textHeader + "\n")
            textHeaderSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#2B2B2B")), 0, textHeaderSpannable.length, 0)
            textHeaderSpannable.setSpan(StyleSpan(Typeface.NORMAL), 0, textHeaderSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textBodySpannable = SpannableString(textBody)
            textBodySpannable.setSpan(ForegroundColorSpan(color), 0, textBodySpannable.length, 0)
            textBodySpannable.setSpan(StyleSpan(Typeface.NORMAL), 0, textBodySpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(textHeaderSpannable)
        } else {
            textBodySpannable = SpannableString(emptyText)
            textBodySpannable.setSpan(ForegroundColorSpan(color), 0, textBodySpannable.length, 0)
            textBodySpannable.setSpan(StyleSpan(Typeface.NORMAL), 0, textBodySpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        stringBuilder.append(textBodySpannable)
    } catch (e: Exception) {
        e.printStackTrace()
        stringBuilder = SpannableStringBuilder().append(SpannableString("NA."))
    }
    return stringBuilder
}

/**
 * Shows the label in #2B2B2B with the value on the next line in #505959. An empty value leaves the
 * label alone, and an empty label returns "NA.".
 */
@JvmStatic fun formatLabelValue(label: String?, value: String?, isHeader: Boolean): SpannableStringBuilder {
    if (TextUtils.isEmpty(label) == false) {
        try {
            val stringBuilder = SpannableStringBuilder()
            val textHeader = SpannableString(label)
            textHeader.setSpan(ForegroundColorSpan(Color.parseColor("#2B2B2B")), 0, textHeader.length, 0)
            textHeader.setSpan(StyleSpan(Typeface.NORMAL), 0, textHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            var textValue = SpannableString("")
            if (TextUtils.isEmpty(value) == false) {
                textValue = SpannableString("\n" + value)
            }
            textValue.setSpan(ForegroundColorSpan(Color.parseColor("#505959")), 0, textValue.length, 0)
            textValue.setSpan(StyleSpan(Typeface.NORMAL), 0, textValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Header rows skip the colour checks below, so a null value is allowed only when
            // isHeader is true.
            if (isHeader) {
                stringBuilder.append(textHeader)
                stringBuilder.append(textValue)
            } else {
                // A null value with isHeader false throws here inside the try, so the method
                // returns "NA.".
                var valueLowerCase = value!!.lowercase(Locale.getDefault())
                // Matches the wording of formatAge output and of formatTimeUntil's "(Expired)",
                // adding a #2FCC70 or #E84E3C span over the grey one.
                if (valueLowerCase.contains("days") || valueLowerCase.contains("months") || valueLowerCase.contains("years")) {
                    textValue.setSpan(ForegroundColorSpan(Color.parseColor("#2FCC70")), 0, textValue.length, 0)
                }
                valueLowerCase = value.lowercase(Locale.getDefault())
                if (valueLowerCase.contains("expired")) {
                    textValue.setSpan(ForegroundColorSpan(Color.parseColor("#E84E3C")), 0, textValue.length, 0)
                }
                stringBuilder.append(textHeader)
                stringBuilder.append(textValue)
            }
            return stringBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return SpannableStringBuilder().append(SpannableString("NA."))
}

/**
 * Wraps a non-empty label in one bold #2B2B2B span; an empty or null label returns "NA.".
 */
@JvmStatic fun boldLabel(label: String?): SpannableStringBuilder? {
    if (TextUtils.isEmpty(label) == false) {
        try {
            val stringBuilder = SpannableStringBuilder()
            val textHeader = SpannableString(label)
            textHeader.setSpan(ForegroundColorSpan(Color.parseColor("#2B2B2B")), 0, textHeader.length, 0)
            textHeader.setSpan(StyleSpan(Typeface.BOLD), 0, textHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(textHeader)
            return stringBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return SpannableStringBuilder().append(SpannableString("NA."))
}

/**
 * Same as boldLabel but with normal style.
 */
@JvmStatic fun plainLabel(label: String?): SpannableStringBuilder? {
    if (TextUtils.isEmpty(label) == false) {
        try {
            val stringBuilder = SpannableStringBuilder()
            val textHeader = SpannableString(label)
            textHeader.setSpan(ForegroundColorSpan(Color.parseColor("#2B2B2B")), 0, textHeader.length, 0)
            textHeader.setSpan(StyleSpan(Typeface.NORMAL), 0, textHeader.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(textHeader)
            return stringBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return SpannableStringBuilder().append(SpannableString("NA."))
}

/**
 * Colours the whole value with matchColor when its lowercase form equals compareStr, and with
 * otherColor otherwise. An unparsable colour string throws inside the try and yields "NA.".
 */
@JvmStatic fun highlightMatch(value: String?, compareStr: String, matchColor: String, otherColor: String): SpannableStringBuilder? {
    if (TextUtils.isEmpty(value) == false) {
        try {
            // The comparison is against the lowercased value, so compareStr only matches if it is
            // itself lowercase.
            val color = if (value!!.lowercase(Locale.getDefault()) != compareStr) otherColor else matchColor
            val stringBuilder = SpannableStringBuilder()
            val text = SpannableString(value)
            text.setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(
                if (value.lowercase(Locale.getDefault()).contains("active")) ForegroundColorSpan(Color.parseColor(color))
                else ForegroundColorSpan(Color.parseColor(color)),
                0, text.length, 0
            )
            stringBuilder.append(text)
            return stringBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return SpannableStringBuilder().append(SpannableString("NA."))
}

/**
 * Builds a "last updated" message from whole minutes elapsed since date. Example: 1505 minutes
 * gives days 1505 / 1440 = 1, hours 25 % 24 = 1 and minutes 1505 % 60 = 5, so "1d 1h 5m " plus the
 * ago string. A null date returns the EmptyString resource.
 */
@JvmStatic fun formatLastUpdated(date: Date?): String? {
    var defaultValue = AdApplication.appContext!!.getString(R.string.EmptyString)
    if (date != null) {
        try {
            val diff = TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().timeInMillis - date.time)
            val hoursPerDay = 24.toLong()
            val minutesPerHour = 60.toLong()
            // Dividing minutes by 24 and then by 60 equals dividing by 1440 minutes per day.
            val diffDays = diff / hoursPerDay / minutesPerHour
            val diffHours = diff / minutesPerHour
            val diffMinutes = diff % minutesPerHour
            var returnValue = ""
            if (diffDays != 0L) {
                returnValue += diffDays.toString() + "d "
                returnValue += (diffHours % hoursPerDay).toString() + "h "
            } else if (diffHours != 0L) {
                returnValue += diffHours.toString() + "h "
            }
            if (diffMinutes != 0L) {
                returnValue += diffMinutes.toString() + "m "
            }
            // Under one minute there are no parts at all, so the just_now string replaces the
            // count. Otherwise the ago string follows the trailing space of the last part.
            if (TextUtils.isEmpty(returnValue)) returnValue = AdApplication.appContext!!.getString(R.string.just_now) else returnValue += AdApplication.appContext!!.getString(R.string.ago)
            defaultValue = AdApplication.appContext!!.getString(R.string.last_updated) + " " + returnValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return defaultValue
}
}
