package navigator

import androidx.navigation.NavController

/** Leaves a screen opened from the mail detail (the appointment composer) back to the mail detail. */
class MailDetailNavigator {
    fun navigateBack(navController: NavController) {
        navController.popBackStack()
    }
}
