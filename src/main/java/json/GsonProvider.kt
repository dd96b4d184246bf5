/*
 * Shares one lazily built Gson; every accessor here returns that same instance, while create makes
 * a new one on each call.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.serialization.ReminderSettingTypeAdapter

/** The app's shared Gson instance. */
object GsonProvider {
    /**
     * Renames the JVM getter, which would otherwise be getGson() and clash with the function of
     * that name below.
     */
    @get:JvmName("gsonInstance")
    val gson: Gson by lazy { create() }

    fun gson(): Gson = gson

    fun getGson(): Gson = gson

    fun get(): Gson = gson

    fun create(): Gson = GsonBuilder()
        .registerTypeHierarchyAdapter(ReminderSetting::class.java, ReminderSettingTypeAdapter()).create()
}

/** The shared Gson instance. */
val gson: Gson get() = GsonProvider.gson
