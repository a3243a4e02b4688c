/*
 * Hardware listener that receives one integer MCU connection-check status code per callback.
 */
package com.veldevel.opensdk.function.unit.interfaces.hardware

interface McuConnectCheckListener : HardWareListener {
    /**
     * mcu连接状态回调接口
     *
     * @param status
     */
    fun onConnectCheckStatus(status: Int)
}
