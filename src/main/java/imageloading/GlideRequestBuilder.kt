package imageloading

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.ui.email.messages.helpers.InitialsDrawable
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.buildProfilePhotoUrl

/**
 * Builds Glide requests for profile photos. A photo is fetched from the account's API endpoint
 * with the account's access token; while it loads, and when there is none, the initials of the
 * name are shown instead. Requests are circle-cropped.
 */
class GlideRequestBuilder(
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val tokenRepository: TokenRepository,
    private val environmentManager: EnvironmentManager,
) {

    /** The profile photo of the signed-in account [accountId]. */
    fun buildAvatarRequest(context: Context, accountId: String): RequestBuilder<Drawable> =
        photoRequest(context, accountId, accountId, accountId)

    fun load(context: Context, accountId: String): RequestBuilder<Drawable> = buildAvatarRequest(context, accountId)

    /** The photo of the person [email], looked up through the selected account. */
    fun load(context: Context, name: String?, email: String?): RequestBuilder<Drawable> =
        photoRequest(context, accountManager.selectedAccountId, email, name ?: email)

    fun loadAvatar(context: Context, name: String?, email: String?): RequestBuilder<Drawable> = load(context, name, email)

    fun avatar(context: Context, name: String?, email: String?): RequestBuilder<Drawable> = load(context, name, email)

    private fun photoRequest(context: Context, accountId: String, email: String?, name: String?): RequestBuilder<Drawable> {
        val placeholder = InitialsDrawable(name.orEmpty(), context)
        val options = RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)
        val requestManager = Glide.with(context)
        if (email.isNullOrBlank()) return requestManager.load(placeholder).apply(options)
        val headers = LazyHeaders.Builder()
            .addHeader("Device-ID") { deviceManager.getOrGenerateDeviceId(accountId) }
            .addHeader("Authorization") { tokenRepository.getAccessToken(accountId)?.let { "Bearer $it" }.orEmpty() }
            .build()
        val url = GlideUrl(environmentManager.buildProfilePhotoUrl(accountId, email), headers)
        return requestManager.load(url).apply(options)
    }
}
