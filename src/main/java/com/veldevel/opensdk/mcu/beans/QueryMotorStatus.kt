package com.veldevel.opensdk.mcu.beans

/**
 * Motor check (MOTOR_CHECK_TO_APP): which part, and 0 normal or 1 abnormal.
 */
class QueryMotorStatus {
    var which_part: Int = 0
    /**
     * The default 0 reads as normal until a result is set.
     */
    var motor_status: Int = 0
}
