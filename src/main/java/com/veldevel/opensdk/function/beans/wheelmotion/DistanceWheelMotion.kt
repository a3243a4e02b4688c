/*
 * Holds one distance-based wheel move as bytes: a direction code, a mode fixed at 17, a one-byte
 * speed, and two-byte speed and distance values split into low and high bytes. Every field is
 * filled once in init and stays public and writable afterwards.
 */
package com.veldevel.opensdk.function.beans.wheelmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 距离运动
 */

class DistanceWheelMotion
/**
 * 距离运动
 *
 * @param action   运动方向
 * @param speed    前进速度
 * @param distance 距离
 */
(action: Byte, speed: Int, distance: Int) {
    //移动方向
    var action: Byte = 0
    val mode: Byte
    var speed: Byte = 0
    var lsbSpeed: Byte = 0
    var msbSpeed: Byte = 0
    var lsbDistance: Byte = 0
    var msbDistance: Byte = 0

    init {
        this.action = action
        mode = 17
        // toByte keeps only the low 8 bits, so speed 300 gives 44 here, while the lsbSpeed and
        // msbSpeed pair below keeps the two-byte form, taking index 1 of the helper's array as the
        // low byte and index 0 as the high byte.
        this.speed = speed.toByte()
        var bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        bytes = ConvertUtils.integerToByteArray(distance, 2)
        lsbDistance = bytes[1]
        msbDistance = bytes[0]
    }

    companion object {
        /**
         * 停止运动
         */
        const val ACTION_STOP_RUN: Byte = 0x00
        /**
         * 前进
         */
        const val ACTION_FORWARD_RUN: Byte = 0x01
        /**
         * 后退
         */
        const val ACTION_BACK_RUN: Byte = 0x02
        /**
         * 左移
         */
        const val ACTION_LEFT_TRANSLATION: Byte = 0x07
        /**
         * 右移
         */
        const val ACTION_RIGHT_TRANSLATION: Byte = 0x08
        /**
         * 左前进
         */
        const val ACTION_LEFT_FORWARD_RUN: Byte = 0x03
        /**
         * 右前进
         */
        const val ACTION_RIGHT_FORWARD_RUN: Byte = 0x05
        /**
         * 左后退
         */
        const val ACTION_LEFT_BACK_RUN: Byte = 0x04
        /**
         * 右后退
         */
        const val ACTION_RIGHT_BACK_RUN: Byte = 0x06
    }
}
