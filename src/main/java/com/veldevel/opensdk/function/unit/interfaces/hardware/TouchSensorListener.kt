package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Touch listener with two overloads, since implementers must provide both.
 */
interface TouchSensorListener : HardWareListener {
    /**
     * trigger touch
     *
     * @param part which part touched  (1head 2waist 3shoulders 4hand)
     */
    fun onTouch(part: Int)

    /**
     * Overload that also reports whether the part is touched.
     */
    fun onTouch(part: Int, isTouch: Boolean)
}
