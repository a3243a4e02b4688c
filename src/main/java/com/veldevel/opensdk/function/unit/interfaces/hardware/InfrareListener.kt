package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Infrared distance callback, with the part identifying which sensor reported.
 */
interface InfrareListener : HardWareListener {

    /**
     * obtain infrare distance
     *
     * @param part     which infrared
     * @param distance distance (cm)
     */
    fun infrareDistance(part: Int, distance: Int)
}
