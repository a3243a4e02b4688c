package com.veldevel.opensdk.utils

import com.google.gson.Gson

/**
 * One lazily created Gson is shared; creation is not synchronised, so concurrent first calls may
 * each build one.
 */
object GsonUtil {
    private var gson: Gson? = null

    /**
     * Serialize an object into a JSON string
     *
     * @param command object
     */
    @JvmStatic
    fun <T : Any> objToJson(command: T): String {
        if (gson == null) {
            gson = Gson()
        }
        return gson!!.toJson(command)
    }

    /**
     * De-serialize the json string into an object
     */
    @JvmStatic
    fun jsonToObj(usbCommand: String, clazz: Class<*>): Any? {
        if (gson == null) {
            gson = Gson()
        }
        return gson!!.fromJson(usbCommand, clazz)
    }
}
