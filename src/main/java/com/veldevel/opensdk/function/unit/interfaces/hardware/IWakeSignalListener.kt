/*
 * Hardware listener notified of a wake signal; the callback carries no data.
 */
package com.veldevel.opensdk.function.unit.interfaces.hardware

interface IWakeSignalListener : HardWareListener {
    fun onWakeSignal()
}
