package app.challan.detail

import com.alravio.commlib.models.ChallanM
import java.util.Date

/**
 * Orders each challan group newest first: pending challans by the date of the offence, paid ones
 * by the date of payment. Challans whose date is unknown go last.
 */
class ChallanSorting {
    class PendingChallanSort : Comparator<ChallanM> {
        override fun compare(a: ChallanM, b: ChallanM) = newestFirst(a.date_time_date, b.date_time_date)
    }

    class PaidChallanSort : Comparator<ChallanM> {
        override fun compare(a: ChallanM, b: ChallanM) = newestFirst(a.payment_date_date, b.payment_date_date)
    }

    companion object {
        // compareValues puts null first, so the swapped arguments put it last
        private fun newestFirst(a: Date?, b: Date?) = compareValues(b, a)
    }
}
