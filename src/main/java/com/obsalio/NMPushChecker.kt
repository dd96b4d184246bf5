package com.obsalio

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal object NMPushChecker {
    /**
     * Returns `true` if the given remote message object (of a Obsalio supported type)
     * is a Obsalio push notification, or `false` otherwise.
     */
    @JvmStatic
    fun containsObsalioPush(push: Any): Boolean {
        val gson = GsonUtil.getGson()
        var serialized: String? = null
        try {
            // Serialization failure is tolerated because the reflection check below may still
            // answer.
            serialized = gson.toJson(push)
        }
        catch (ex: Throwable) {
            // Intentionally ignored.
        }
        // Reflection on getData or getDataOfMap is tried first; a non-null result is final even
        // when false.
        val result = isObsalioPush(push) // Available push objects
        if (result != null) {
            return result // Processed successfully.
        }
        // No data map could be read via reflection.
        if (serialized == null) {
            // There is no serialized message to look further, fall back to provider.
            val provider = Obsalio.nmProviderComponent
            return provider != null && provider.isObsalioRemoteMsg(push)
        }
        // Try serialised type.
        try {
            val mapType = object : TypeToken<Map<String?, Any?>?>() {}.type
            // The serialized message is searched for "_nm" anywhere in its nested maps, or inside
            // a JSON string under "data".
            val map = gson.fromJson(serialized, mapType) as Map<*, *>?
            if (isFcmPush(map) || isHmsPush(map, gson, mapType)) {
                return true // Parsed successfully.
            }
        }
        catch (ex: Throwable) {
            // Try as providers.
            NMSDKModule.getLogger().e(ex, "Obsalio push check via serialization failed")
            // Any parse error, including a missing or non-JSON "data" string, falls back to the
            // provider check.
            val provider = Obsalio.nmProviderComponent
            return provider != null && provider.isObsalioRemoteMsg(push)
        }
        return false
    }

    // Returns null when the map is null or nested deeper than five levels.
    private fun getValueByAnyMatchingKey(map: Map<*, *>?, key: String, currentDepth: Int): Any? {
        // Returning null makes callers that test for non-null treat a null map or too-deep
        // nesting as no match.
        if (map == null || currentDepth > 5) {
            return null
        }
        if (map.containsKey(key)) {
            return map[key]
        }
        // Depth-first search; the first nested map holding the key wins, to a depth of about five
        // levels.
        for ((_, value) in map) {
            if (value is Map<*,*> ) {
                val valueFound: Any? = getValueByAnyMatchingKey(value, key, currentDepth + 1)
                if (valueFound != null) {
                    return valueFound
                }
            }
        }
        return null
    }

    private fun isFcmPush(map: Map<*, *>?): Boolean {
        // Check any of the keys up to a given nesting depth.
        return getValueByAnyMatchingKey(map, "_nm", 0) != null
    }

    private fun isHmsPush(map: Map<*, *>?, gson: Gson, mapType: Type): Boolean {
        val data: String? = getValueByAnyMatchingKey(map, "data", 0) as? String
        // If "data" is absent or not a string, parsing null gives null and the cast throws, which
        // the caller catches.
        return (gson.fromJson(data, mapType) as Map<*, *>)
            .containsKey("_nm")
    }

    // Reads the data map via reflection, trying getData first and getDataOfMap second.
    private fun isObsalioPush(push: Any): Boolean? {
        var data: Map<*, *>? = null
        try {
            data = push::class.java.getMethod("getData").invoke(push) as? Map<*, *>
        }
        catch (ex: Throwable) {
            // Intentionally ignored.
        }
        if (data != null) {
            // A map from getData is decisive, so getDataOfMap is only tried when getData is absent
            // or not a map.
            return data.containsKey("_nm");
        }
        try {
            data = push::class.java.getMethod("getDataOfMap").invoke(push) as? Map<*, *>
        }
        catch (ex: Throwable) {
            // Intentionally ignored.
        }
        return data?.containsKey("_nm");
    }
}
