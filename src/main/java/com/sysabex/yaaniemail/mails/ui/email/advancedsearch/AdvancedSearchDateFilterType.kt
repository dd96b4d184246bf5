/*
 * Models the advanced search date filter as a closed set of parcelable choices, so a choice fits
 * in a Bundle and `when` checks can be exhaustive.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

import android.os.Parcelable
import java.time.OffsetDateTime
import kotlinx.parcelize.Parcelize

sealed class AdvancedSearchDateFilterType : Parcelable {
    @Parcelize
    object Anytime : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanMonth : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanYear : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanSixMonths : AdvancedSearchDateFilterType()

    @Parcelize
    object OlderThanWeek : AdvancedSearchDateFilterType()

    /**
     * Only case that carries data; the two bounds are stored as given, with no check on their
     * order.
     */
    @Parcelize
    data class Custom(
        val startDate: OffsetDateTime,
        val endDate: OffsetDateTime,
    ) : AdvancedSearchDateFilterType()
}
