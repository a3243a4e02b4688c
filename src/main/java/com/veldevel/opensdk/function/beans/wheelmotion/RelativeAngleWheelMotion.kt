/*
 * Holds one relative-angle wheel turn as bytes, with mode fixed at 2 and every field filled once
 * in init. Unlike the other wheel classes it has no setters, so later changes go through the
 * public fields directly.
 */
package com.veldevel.opensdk.function.beans.wheelmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 相对角度运动
 */
class RelativeAngleWheelMotion
/**
 * 相对角度运动
 *
 * @param action 移动方向
 * @param speed  前进速度
 * @param angle  角度
 */
(action: Byte, speed: Int, angle: Int) {
    //移动方向
    var action: Byte = 0
    //移动模式
    val mode: Byte
    var speed: Byte = 0
    var lsbSpeed: Byte = 0
    var msbSpeed: Byte = 0
    var lsbAngle: Byte = 0
    var msbAngle: Byte = 0

    companion object {
        /**
         * 停止移动
         */
        @JvmField
        val TURN_STOP: Byte = 0x00
        /**
         * 左转
         */
        @JvmField
        var TURN_LEFT: Byte = 0x01
        /**
         * 右转
         */
        @JvmField
        var TURN_RIGHT: Byte = 0x02
    }

    init {
        this.action = action
        mode = 2
        // Speed is kept both truncated to one byte and as a two-byte pair, and the angle is split
        // the same way, with index 1 as the low byte.
        this.speed = speed.toByte()
        var bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        bytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = bytes[1]
        msbAngle = bytes[0]
    }
}
