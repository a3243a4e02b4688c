package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Gyroscope listener that takes both live angle readings and a self-check result.
 */
interface GyroscopeListener : HardWareListener {

    /**
     * gyroscope data
     *
     * @param driftAngle     drift angle value
     * @param elevationAngle tilt angle value
     * @param rollAngle      roll angle value
     */
    fun gyroscopeData(driftAngle: Float, elevationAngle: Float, rollAngle: Float)

    /**
     * gyroscope check result
     *
     * @param accelerometerStatus true right, false wrong
     * @param compassStatus       true right, false wrong
     */
    fun gyroscopeCheckResult(accelerometerStatus: Boolean, compassStatus: Boolean)
}
