package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Ultrasonic status reported as a Boolean, with true meaning normal.
 */
interface ObstacleListener : HardWareListener {
    /**
     * ultrasonic status
     *
     * @param status true normal, false abnormal
     */
    fun onObstacleStatus(status: Boolean)
}
