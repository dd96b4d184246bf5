package com.sysabex.yaaniemail.utilities

fun EnvironmentManager.buildProfilePhotoUrl(accountId: String, photoEmail: String): String {
    // The photo email is concatenated unencoded, so getBaseUrl must end with a slash.
    return getBaseUrl(accountId) + "photo/" + photoEmail + "/profile"
}
