package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Reports charge state and battery level together in one callback.
 */
interface ChargeStatusListener : HardWareListener {

    /**
     * 充电状态及电量返回 回调方法
     *
     * @param status 当前充电状态 1 待机 ；2正在充电；3充电完成
     * @param value  当前电量
     */
    fun onChargeStatus(status: Int, value: Int)
}
