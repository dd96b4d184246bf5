/*
 * Configures Glide for the app: error-only logging, a fixed 20 MiB in-memory resource cache, a
 * bitmap pool sized for three screens, and a 10 MiB disk cache in the app's internal cache
 * directory.
 */
package com.sysabex.yaaniemail.utilities.glide

import android.content.Context

import com.bumptech.glide.module.AppGlideModule

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator

class BaseGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 6 is android.util.Log.ERROR
        builder.setLogLevel(6)

        builder.setMemoryCache(LruResourceCache(20 * 1024 * 1024))

        // Only the bitmap pool size is taken from the calculator; the memory cache keeps its fixed
        // size.
        val calculator = MemorySizeCalculator.Builder(context)
            .setBitmapPoolScreens(3F)
            .build()

        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 10 * 1024 * 1024))
    }

}
