/*
 * Declares the user profile fields, each an NMProfileAttribute that holds pending change requests
 * and that Gson writes under a short key from pa to po. Because of @Expose, a field is included
 * only when Gson is set to require that annotation. externalSegments is the only
 * NMProfileAttributeCollection, so it records ADD or REMOVE requests that carry lists rather than
 * a single value.
 */
package com.obsalio

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

open class NMUserProfile {

    @Expose @SerializedName("pa") val name: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pb") val surname: NMProfileAttribute<String> = NMProfileAttribute()
    /**
     * Null or empty lists passed to add or remove are not recorded; the collection logs them at
     * debug level and returns, so no request is queued.
     */
    @Expose @SerializedName("pc") val externalSegments: NMProfileAttributeCollection<List<String>> = NMProfileAttributeCollection()
    @Expose @SerializedName("pd") val gender: NMProfileAttribute<Gender> = NMProfileAttribute()
    @Expose @SerializedName("pe") val dateOfBirth: NMProfileAttribute<Date> = NMProfileAttribute()
    @Expose @SerializedName("pf") val maritalStatus: NMProfileAttribute<MaritalStatus> = NMProfileAttribute()
    @Expose @SerializedName("pg") val childCount: NMProfileAttribute<Int> = NMProfileAttribute()
    @Expose @SerializedName("ph") val country: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pi") val state: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pj") val city: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pk") val district: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pl") val occupation: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pm") val industry: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("pn") val favoriteTeam: NMProfileAttribute<String> = NMProfileAttribute()
    @Expose @SerializedName("po") val language: NMProfileAttribute<String> = NMProfileAttribute()

}
