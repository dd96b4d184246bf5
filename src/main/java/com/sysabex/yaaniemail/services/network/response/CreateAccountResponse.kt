/*
 * Carries the account data returned after sign-up, read by Gson from JSON and also passed between
 * Android components as a Parcelable. It satisfies AuthSession through the overridden accessToken,
 * clientId, name and pushNotificationId properties. writeToParcel and CREATOR.createFromParcel
 * must visit the fields in the same order and with the same null markers, because a Parcel stores
 * no field names; adding or reordering a constructor parameter means changing both. Non-null
 * String fields are read back with !!, so a null written for one of them makes unparcelling throw.
 */
package com.sysabex.yaaniemail.services.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CreateAccountResponse(
    @SerializedName("access_token")
    override val accessToken: String,
    @SerializedName("attributes")
    val attributes: Attributes?,
    @SerializedName("client_id")
    override val clientId: String,
    @SerializedName("domain")
    val domain: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("expires")
    val expires: Int?,
    @SerializedName("msisdn")
    val msisdn: String,
    @SerializedName("name")
    override val name: String,
    @SerializedName("other_email")
    val otherEmail: String,
    @SerializedName("other_email_validated")
    val otherEmailValidated: Int,
    @SerializedName("quota")
    val quota: Int?,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("status")
    val status: String?,
    @SerializedName("sub")
    val sub: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("push_notification_id")
    override val pushNotificationId: String?
) : Parcelable, AuthSession {

    /**
     * Plain getter next to the accessToken property; it returns the same value.
     */
    fun getAccessTokenValue(): String {
        return accessToken
    }

    /**
     * The JSON sends the validation flag as an Int; only the value 1 counts as validated, so 0, 2
     * or any other number yields false.
     */
    val isOtherEmailValidated: Boolean get() = otherEmailValidated == 1

    /**
     * Compares all nineteen constructor properties one by one, the same set the data class would
     * use by itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateAccountResponse) return false

        if (accessToken != other.accessToken) return false
        if (attributes != other.attributes) return false
        if (clientId != other.clientId) return false
        if (domain != other.domain) return false
        if (email != other.email) return false
        if (expires != other.expires) return false
        if (msisdn != other.msisdn) return false
        if (name != other.name) return false
        if (otherEmail != other.otherEmail) return false
        if (otherEmailValidated != other.otherEmailValidated) return false
        if (quota != other.quota) return false
        if (scope != other.scope) return false
        if (sessionId != other.sessionId) return false
        if (status != other.status) return false
        if (sub != other.sub) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (userId != other.userId) return false
        if (pushNotificationId != other.pushNotificationId) return false

        return true
    }

    /**
     * Folds each field's hash in declaration order with multiplier 31; nullable fields add 0 when
     * null, and the Int fields otherEmailValidated and quota are added as their own value.
     */
    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + clientId.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + email.hashCode()
        result = 31 * result + (expires?.hashCode() ?: 0)
        result = 31 * result + msisdn.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + otherEmail.hashCode()
        result = 31 * result + otherEmailValidated
        result = 31 * result + (quota ?: 0)
        result = 31 * result + scope.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sub?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (pushNotificationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreateAccountResponse(accessToken=$accessToken, attributes=$attributes, clientId=$clientId, domain=$domain, email=$email, expires=$expires, msisdn=$msisdn, name=$name, otherEmail=$otherEmail, otherEmailValidated=$otherEmailValidated, quota=$quota, scope=$scope, sessionId=$sessionId, status=$status, sub=$sub, title=$title, type=$type, userId=$userId, pushNotificationId=$pushNotificationId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order. Nullable Int and Attributes values get a 1/0 presence
     * flag first because writeInt cannot express null, while nullable Strings go straight through
     * writeString, which can carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.accessToken)
        // Example: a null attributes writes only 0; a present one writes 1 followed by its own
        // fields, which createFromParcel reads back through Attributes.CREATOR.
        if (this.attributes != null) {
            dest.writeInt(1)
            this.attributes.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.clientId)
        dest.writeString(this.domain)
        dest.writeString(this.email)
        if (this.expires != null) {
            dest.writeInt(1)
            dest.writeInt(this.expires)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.msisdn)
        dest.writeString(this.name)
        dest.writeString(this.otherEmail)
        // otherEmailValidated is non-null, so it is written without a presence flag, and the
        // reader likewise reads a single Int at this position.
        dest.writeInt(this.otherEmailValidated)
        if (this.quota != null) {
            dest.writeInt(1)
            dest.writeInt(this.quota)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.scope)
        dest.writeString(this.sessionId)
        dest.writeString(this.status)
        dest.writeString(this.sub)
        dest.writeString(this.title)
        dest.writeString(this.type)
        dest.writeString(this.userId)
        dest.writeString(this.pushNotificationId)
    }


    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up on
     * Parcelable classes when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CreateAccountResponse> {
        /**
         * Reads values positionally into the constructor, step for step with writeToParcel. For
         * expires, a flag of 0 yields null without consuming another Int, while 1 reads the next
         * Int, so written 1 then 3600 reads back as 3600.
         */
        override fun createFromParcel(parcel: Parcel): CreateAccountResponse {
            return CreateAccountResponse(
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it != 0) Attributes.CREATOR.createFromParcel(parcel) else null
                },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it != 0) parcel.readInt() else null
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt().let {
                    if (it != 0) parcel.readInt() else null
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()

            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Creator contract
         * requires for unparcelling arrays.
         */
        override fun newArray(size: Int): Array<CreateAccountResponse?> {
            return arrayOfNulls(size)
        }
    }
}
