package com.veldevel.opensdk.function.unit.interfaces.system

/**
 * Obstacle status callback, where which counts from 0 at the back, going left, front, right.
 */
interface ObstacleStatusListener {
    /**
     * Ultrasonic status
     *
     * @param status -1,0,1,2
     * @param which  0: back
     * 1: left
     * 2: front
     * 3: right
     */
    fun onObstacleStatus(status: Int, which: Int)
}
