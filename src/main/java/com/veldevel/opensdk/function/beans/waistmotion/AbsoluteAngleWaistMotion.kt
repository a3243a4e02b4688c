package com.veldevel.opensdk.function.beans.waistmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * Waist turn to an absolute angle; mode is fixed at 3 and angle and speed are each held as a
 * two-byte pair.
 */
class AbsoluteAngleWaistMotion
/**
 * 绝对角度转身构造方法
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
        var lsbAngle: Byte = 0
        /**
         * 低八位速度
         */
        var lsbSpeed: Byte = 0
        /**
         * 尾部速度
         */
        var msbSpeed: Byte = 0
    /**
     * 设置角度
     *
     * @param angle
     */
    fun setAngle(angle: Int) {
        // Index 0 of the two-byte array goes to the msb field and index 1 to the lsb field, the
        // same split the constructor uses.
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
         * 绝对角度转身构造方法
         *
         * @param action 方向
         * @param speed  速度
         * @param angle  角度 绝对值
         */
        init {
            // Mode 3 marks an absolute angle turn, against 1 for a turn with no angle and 2 for a
            // relative one.
            mode = 3
            val angleBytes = ConvertUtils.integerToByteArray(angle, 2)
            lsbAngle = angleBytes[1]
            msbAngle = angleBytes[0]
            val speedBytes = ConvertUtils.integerToByteArray(speed, 2)
            lsbSpeed = speedBytes[1]
            msbSpeed = speedBytes[0]
        }

    // These constants are not checked: action takes any byte.
    companion object {
        /**
         * 回正
         */
        const val ACTION_STOP: Byte = 0x00
        /**
         * 向后
         */
        const val ACTION_START: Byte = 0x01
    }
}
