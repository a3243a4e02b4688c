package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * For this callback true means abnormal, the opposite sense to ObstacleListener. The part value
 * can be negative, with -1 meaning backward.
 */
interface PIRListener : HardWareListener {

    /**
     * PIR sensor status
     *
     * @param isChecked true abnormal, false normal
     * @param part      which PIR sensor (-1 backward, 1: left, 2: front, 3:right)
     */
    fun onPIRCheckResult(isChecked: Boolean, part: Int)
}
