package com.veldevel.opensdk.function.beans.system

/**
 * Obstacle status that the MainService sends with OBSTACLE_STATUS_TO_APP: the status (-1, 0, 1,
 * 2) of one ultrasonic sensor (which: 0 back, 1 left, 2 front, 3 right).
 */
class QueryHideObstacleStatus {
    /**
     * An unfilled object reads as status 0 from sensor 0, the back one.
     */
    var status: Int = 0
    var which: Int = 0
}
