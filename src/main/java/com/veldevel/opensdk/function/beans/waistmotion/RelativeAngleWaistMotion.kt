package com.veldevel.opensdk.function.beans.waistmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 相对角度转身
 */
class RelativeAngleWaistMotion
/**
 * 相对角度转身构造方法
 *
 * @param action 方向
 * @param speed  速度
 * @param angle  角度 绝对值
 */
(var action: Byte, speed: Int, angle: Int) {
    //转身模式
    val mode: Byte
    /**
     * 起始角度
     */
    var msbAngle: Byte = 0
    // The lsb and msb fields are always written together, from one two-byte conversion.
    var lsbAngle: Byte = 0
    /**
     * 头部速度
     */
    var msbSpeed: Byte = 0
    var lsbSpeed: Byte = 0

    /**
     * 设置角度
     *
     * @param angle
     */
    fun setAngle(angle: Int) {
        val bytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = bytes[1]
        msbAngle = bytes[0]
    }

    /**
     * 设置转身的速度
     *
     * @param speed 转身速度
     */
    fun setSpeed(speed: Int) {
        val bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
    }

    /**
     * 相对角度转身构造方法
     *
     * @param action 方向
     * @param speed  速度
     * @param angle  角度 绝对值
     */
    init {
        // Mode 2 is the relative angle turn; the fields match the absolute angle class and only
        // the mode differs.
        mode = 2
        val angleBytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = angleBytes[1]
        msbAngle = angleBytes[0]
        val speedBytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = speedBytes[1]
        msbSpeed = speedBytes[0]
    }

    // The action codes here match the ones in the turn with no angle class.
    companion object {
        /**
         * 回正
         */
        const val ACTION_STOP: Byte = 0x00
        /**
         * 后
         */
        const val ACTION_BACK: Byte = 0x01
        /**
         * 前
         */
        const val ACTION_FRONT: Byte = 0x02
    }
}
