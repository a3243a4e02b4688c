package com.veldevel.opensdk.function.beans.waistmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * Waist turn with no angle, mode fixed at 1; only direction and a two-byte speed are held.
 */
class NoAngleWaistMotion
/**
 * 转身
 *
 * @param action ：回正和转身方向选择  （停止：0x00，后转身：0x01，前转身：0x02）
 * @param speed  ：头尾转身速度
 */
(action: Byte, speed: Int) {

    var action: Byte = 0
    //转身模式
    val mode: Byte
    /**
     * 尾部速度
     */
    var msbSpeed: Byte = 0
    var lsbSpeed: Byte = 0

    /**
     * 设置转身的速度
     *
     * @param speed 转身速度
     */
    fun setSpeed(speed: Int) {
        // The speed is split the same way as in the constructor, so calling this matches building
        // a new object with that speed.
        val bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
    }

    /**
     * 转身
     *
     * @param action ：回正和转身方向选择  （停止：0x00，后转身：0x01，前转身：0x02）
     * @param speed  ：头尾转身速度
     */
    init {
        this.action = action
        // Mode 1 is the turn with no angle, against 2 for relative and 3 for absolute.
        mode = 1
        val bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]//尾部速度
    }

    companion object {
        /**
         * 回正
         */
        const val ACTION_STOP: Byte = 0x00
        /**
         * 后转身
         */
        const val ACTION_BACK: Byte = 0x01
        /**
         * 前转身
         */
        const val ACTION_FRONT: Byte = 0x02
    }
}
