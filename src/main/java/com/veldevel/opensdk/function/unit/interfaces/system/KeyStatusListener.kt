package com.veldevel.opensdk.function.unit.interfaces.system

/**
 * Key status callback that reports the action as a String: DOWN, UP or LONG_PRESS.
 */
interface KeyStatusListener {
    /**
     * key status callback
     *
     * @param type   which key's status changed : 0 addVolume (or down call) ; 1 subVolume (or up call)
     * @param status action status: DOWN, UP, LONG_PRESS
     */
    fun onKeyStatus(type: Int, status: String)
}
