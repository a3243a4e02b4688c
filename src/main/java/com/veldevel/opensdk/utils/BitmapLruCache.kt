/*
 * Provides one process-wide bitmap cache keyed by url, created lazily under a lock, that evicts
 * the least recently used bitmaps once their estimated total size passes the budget.
 */
package com.veldevel.opensdk.utils

import android.graphics.Bitmap
import androidx.collection.LruCache

class BitmapLruCache private constructor() {

    private val mLruCache: LruCache<String, Bitmap>

    init {
        val maxMemory = Runtime.getRuntime().maxMemory().toInt()
        // The budget is an eighth of the VM's maximum heap in bytes, so a 256 MB heap gives about
        // 32 MB.
        val maxSize = maxMemory / 8
        mLruCache = object : LruCache<String, Bitmap>(maxSize) {
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                // Counts 2 bytes per pixel, so a 100×200 bitmap counts as 40,000.
                return bitmap.height * bitmap.width * 2
            }
        }
    }


    fun putBitmap(url: String, bitmap: Bitmap) {
        // An existing entry for the url is kept and the new bitmap is dropped; the lookup also
        // marks the entry as recently used.
        if (mLruCache[url] == null) {
            mLruCache.put(url, bitmap)
        }
    }

    fun getBitmap(url: String): Bitmap? {
        return mLruCache[url]
    }

    companion object {

        private var mImageLruCache: BitmapLruCache? = null
        private val mLock = Any()

        fun getInstance(): BitmapLruCache? {
            if (mImageLruCache == null) {
                synchronized(mLock) {
                    if (mImageLruCache == null) {
                        mImageLruCache = BitmapLruCache()
                    }
                }
            }
            return mImageLruCache
        }
    }

}
