package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * White light brightness as a Byte, where 0 and 1 are on and off and are not brightness levels.
 */
interface WhiteLightBrightnessListener : HardWareListener {

    /**
     * White light brightness callback
     *
     * @param brightness 0 = on, 1 = off, 2-100 = brightness
     */
    fun onWhiteLightBrightness(brightness: Byte)

}
