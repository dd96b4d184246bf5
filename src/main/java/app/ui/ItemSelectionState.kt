/*
 * A closed state with two singleton variants, ReadStatusRead and ReadStatusUnread.
 */
package app.ui

sealed interface ItemSelectionState {
    object ReadStatusRead : ItemSelectionState
    object ReadStatusUnread : ItemSelectionState
}
