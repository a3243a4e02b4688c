package com.veldevel.opensdk.mcu.beans

/**
 * Gyroscope self-check result (GYROSCOPE_CHECK_TO_APP); 1 means the sensor is right.
 */
class QueryGyroscopeStatus {
    /**
     * A default 0 reads as not right, like a failed check.
     */
    var accelerometer_status: Int = 0
    var compass_status: Int = 0
}
