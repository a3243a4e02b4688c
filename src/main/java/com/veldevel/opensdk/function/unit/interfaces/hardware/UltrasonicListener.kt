package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Ultrasonic result callback, where part 1 is up and part 2 is down.
 */
interface UltrasonicListener : HardWareListener {

    /**
     * trigger ultrasonic
     *
     * @param part     which part(1up  2down)
     * @param distance measured distance
     */
    fun onUltrasonicResult(part: Int, distance: Int)
}
