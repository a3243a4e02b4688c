/*
 * Loads animation resources from the app's assets. It decodes image assets into bitmaps and parses
 * an XML asset into a map of frames, keyed first by anim id and then by frame id. A single
 * instance is created lazily through the companion, and it keeps the application context instead
 * of the context it was given. getAnimFromXml walks pull-parser events using local state: an
 * "anim" tag opens a frame map, a "frame" tag opens an AnimItem, "icon" and "duration" fill that
 * item, and each closing tag stores its level and clears it.
 */
package com.veldevel.opensdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Xml
import com.veldevel.opensdk.custom.AnimItem
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

class AnimationHelper private constructor(context: Context) {
    private val context: Context = context.applicationContext

    /**
     * Returns null when the asset can't be opened or read, or when BitmapFactory can't decode it;
     * an IOException is printed and not rethrown.
     */
    fun loadFromAsset(url: String): Bitmap? {
        var res: Bitmap? = null
        try {
            val inputStream: InputStream = context.assets.open(url)
            res = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return res
    }

    @Throws(Exception::class)
    fun getAnimFromXml(file: String): Map<Int, Map<Int, AnimItem>> {
        // The asset is read whole and closed at once; the parser reads the copy.
        val inputStream: InputStream = context.assets.open(file).use { it.readBytes() }.inputStream()
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, "utf-8")
        var event = parser.eventType
        var animItems: MutableMap<Int, Map<Int, AnimItem>>? = null
        var frame: MutableMap<Int, AnimItem>? = null
        var anim: AnimItem? = null
        // ActionId holds the current anim's id and animId holds the current frame's id; -1 means
        // no tag has been seen yet.
        var ActionId = -1
        var animId = -1
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_DOCUMENT -> animItems = HashMap()
                XmlPullParser.START_TAG -> if ("anim" == parser.name) {
                    frame = HashMap()
                    // Takes the first attribute whatever its name; a value that isn't an integer
                    // throws NumberFormatException to the caller.
                    ActionId = parser.getAttributeValue(0).toInt()
                } else if ("frame" == parser.name) {
                    animId = parser.getAttributeValue(0).toInt()
                    anim = AnimItem()
                } else if ("icon" == parser.name) {
                    // Steps onto the text event inside the tag; the next() at the loop's end then
                    // moves past it.
                    event = parser.next()
                    // anim!! throws if an icon tag appears outside a frame.
                    anim!!.iconUrl = parser.text
                } else if ("duration" == parser.name) {
                    event = parser.next()
                    // The text must parse as a Long, so <duration>100</duration> gives 100.
                    anim!!.duration = parser.text.toLong()
                }
                XmlPullParser.END_TAG -> {
                    if ("frame" == parser.name) {
                        // A repeated frame id within one anim replaces the earlier item.
                        frame!![animId] = anim!!
                        anim = null
                    }

                    if ("anim" == parser.name) {
                        // Example: <anim id="3"><frame
                        // id="0"><icon>a.png</icon><duration>100</duration></frame></anim> stores
                        // {3: {0: item(iconUrl "a.png", duration 100)}}.
                        animItems!![ActionId] = frame!!
                        frame = null
                    }
                }
            }
            event = parser.next()
        }
        // START_DOCUMENT is the parser's first event, so animItems is already set here.
        return animItems!!
    }

    companion object {
        var lock: Any = Any()
        var instance: AnimationHelper? = null

        @JvmStatic
        fun getInstance(context: Context): AnimationHelper {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = AnimationHelper(context)
                    }
                }
            }
            return instance!!
        }
    }
}
