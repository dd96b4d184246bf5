package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's shared Gson instance. */
object GsonProvider {
    @get:JvmName("gsonInstance")
    val gson: Gson by lazy { create() }

    fun gson(): Gson = gson

    fun getGson(): Gson = gson

    fun get(): Gson = gson

    fun create(): Gson = GsonBuilder().create()
}

/** The shared Gson instance. */
val gson: Gson get() = GsonProvider.gson
