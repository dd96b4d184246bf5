/*
 * Pairs the label of a snackbar action with the callback it runs.
 */
package app.ui

import functions.Callback

data class SnackbarAction(val actionString: String, val action: Callback<Unit>)
