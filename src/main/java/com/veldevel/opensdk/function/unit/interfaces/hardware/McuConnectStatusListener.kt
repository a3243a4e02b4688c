package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * MCU connection status callback, where value travels alongside status.
 */
interface McuConnectStatusListener : HardWareListener {

    /**
     * MCU连接状态回调接口
     *
     * @param status 当前连接状态 1 连接； 2 断开；
     * @param value
     */
    fun onMcuStatus(status: Int, value: Int)
}
