package com.veldevel.opensdk.function.unit.interfaces.system

/**
 * Wheel obstacle callback, where subStatus refines status: 1 and 2 belong to collision, 3 and 4 to
 * slope.
 */
interface WheelObstacleStatusListener {

    /**
     *
     * @param status 1碰撞;2陡坡;
     * @param subStatus 1有物体碰撞；2碰撞解除；3陡坡出现；4陡坡消失；
     */
    fun onWheelObstacleStatus(status: Int, subStatus: Int)
}
