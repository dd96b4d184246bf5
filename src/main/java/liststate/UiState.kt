package liststate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sysabex.yaaniemail.R

/**
 * Why the mail list shows no rows: the text, the icons (the list shows [icon] or [altIcon]) and
 * the label of the button that gets the user out of the state (null for no button).
 */
sealed class UiState(
    @StringRes val message: Int,
    @DrawableRes val icon: Int?,
    @DrawableRes val altIcon: Int?,
    @StringRes val actionLabel: Int?,
) {
    object EmptyFolder : UiState(R.string.mail_list_empty_folder, R.drawable.ic_mailbox, null, null)

    object LoadError : UiState(R.string.mail_list_load_error, R.drawable.ic_no_connection, R.drawable.ic_error, R.string.mail_list_retry)

    object FilteredEmpty : UiState(R.string.mail_list_filtered_empty, R.drawable.mailbox_filtered, null, R.string.mail_list_clear_filters)

    /** [message] takes the query as its argument. */
    data class EmptyQueryResult(val query: String) :
        UiState(R.string.mail_list_empty_query_result, R.drawable.error_state_image, null, R.string.mail_list_clear_search)
}
