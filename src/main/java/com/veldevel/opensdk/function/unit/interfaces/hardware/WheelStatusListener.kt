package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Wheel status callback, where 0x00 is normal and 0x01 is abnormal.
 */
interface WheelStatusListener : HardWareListener {
    /**
     * 轮胎状态信息反馈结果
     *
     * @param status 状态信息
     * 0X00      上电反馈   ------>  FINISH----->正常
     * 0X01       FINISH----->异常状态  -----VELDEVEL_COMMAND_FOOR_STATUS_RETURN
     */
    fun onWheelStatus(status: Int)
}
