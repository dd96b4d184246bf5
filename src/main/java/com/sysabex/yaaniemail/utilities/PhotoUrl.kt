package com.sysabex.yaaniemail.utilities

fun EnvironmentManager.buildProfilePhotoUrl(accountId: String, photoEmail: String): String {
    // The photo email is concatenated unencoded, so getApiEndpoint must end with a slash.
    return getApiEndpoint(accountId) + "photo/" + photoEmail + "/profile"
}
