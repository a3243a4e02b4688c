package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Hand status arrives as raw Byte codes, not Int, so callers compare against Byte values.
 */
interface HandStatusListener : HardWareListener {
    /**
     * 手部状态返回接口
     *
     * @param part 左手0 右手1
     * @param status 0代表状态懂啊，（即执行完成),1代表执行中
     */
    fun onHandStatus(part: Byte, status: Byte)
}
