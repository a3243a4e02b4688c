package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 *
 * Motor status listener
 */
interface MotorListener : HardWareListener {
    /**
     * Motor status
     *
     * @param part   0x00:上电; 0x01:左轮
     *               0x02:右轮; 0x03:腰部
     *               0x04:头部
     * @param status 0x00:正常; 0x01:异常;
     */
    fun onMotorCheckResult(part: Int, status: Int)
}
