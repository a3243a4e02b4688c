/*
 * Hardware listener with a single callback that receives one Float reading.
 */
package com.veldevel.opensdk.function.unit.interfaces.hardware

interface GravityDataListener : HardWareListener {
    /**
     * 获取当前拿起数据返回的回调接口
     * @param data 当前拿起数据(单位为米)
     */
    fun onGravityDataResult(data: Float)
}
