/*
 * Describes a continuous or timed wheel move as bytes, with mode fixed at 1. The primary
 * constructor sets direction and speed and leaves duration, angle and status at 0. The secondary
 * constructors run that init first, then add either a duration (timed when positive, keep-moving
 * otherwise) or an angle, a duration and a status given by the caller. The setters later rewrite
 * single byte pairs, and setDuration is the only way besides the constructors to change
 * durationMode.
 */
package com.veldevel.opensdk.function.beans.wheelmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 持续运动
 */

class NoAngleWheelMotion
/**
 * 自由运动
 *
 * @param action 运动方向
 * @param speed  前进速度
 */
(action: Byte, speed: Int) {
    //移动模式
    val mode: Byte = 1
    //移动方向
    var action: Byte = 0
    var speed: Byte = 0
    var lsbSpeed: Byte = 0
    var msbSpeed: Byte = 0
    //自由模式 0
    var durationMode: Byte = 0
        // Only set inside the class: the three-argument constructor and setDuration store 1 for a
        // positive duration and 0 otherwise, while the five-argument constructor copies status
        // into it.
        private set
    //移动时间
    var lsbDuration: Byte = 0
    var msbDuration: Byte = 0
    var status: Byte = 0
    var lsbAngle: Byte = 0
    var msbAngle: Byte = 0

    init {
        this.action = action
        this.speed = speed.toByte()
        val bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        durationMode = 0
    }

    /**
     * 自由运动
     *
     * @param action   运动方向
     * @param speed    前进速度
     * @param duration 前进时间，为0时一直运动
     */
    constructor(action: Byte, speed: Int, duration: Int) : this(action, speed) {
        this.action = action
        this.speed = speed.toByte()
        var bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        // Only a positive duration is encoded. For 0 or a negative value the duration bytes keep
        // their default 0. For example, duration 2000 gives durationMode 1 and STATUS_TIME, and
        // duration 0 gives durationMode 0 and STATUS_KEEP.
        if (duration > 0) {
            bytes = ConvertUtils.integerToByteArray(duration, 2)
            lsbDuration = bytes[1]
            msbDuration = bytes[0]
            durationMode = 1
            status = STATUS_TIME//1 时间
        } else {
            durationMode = 0
            status = STATUS_KEEP
        }
    }

    /**
     * 自由运动
     *
     * @param action   运动方向
     * @param speed    前进速度
     * @param duration 前进时间
     * @param angle    角度
     * @param status   0：一直运动  1：运动到角度的时间
     */
    constructor(action: Int, speed: Int, angle: Int, duration: Int, status: Byte) : this(action.toByte(), speed) {
        this.action = action.toByte()
        this.speed = speed.toByte()
        var bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        bytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = bytes[1]
        msbAngle = bytes[0]
        // The caller's status is stored without checks and also used as durationMode. The duration
        // bytes are written even when duration is 0 or negative, unlike in the three-argument
        // constructor.
        this.status = status
        durationMode = status//1 时间
        bytes = ConvertUtils.integerToByteArray(duration, 2)
        lsbDuration = bytes[1]
        msbDuration = bytes[0]
    }

    /**
     * 设置时长
     *
     * @param duration
     */
    fun setDuration(duration: Int) {
        // A value of 0 or below only clears durationMode; the earlier duration bytes and the
        // status field stay as they were.
        if (duration > 0) {
            val bytes = ConvertUtils.integerToByteArray(duration, 2)
            lsbDuration = bytes[1]
            msbDuration = bytes[0]
            durationMode = 1
        } else {
            durationMode = 0
        }
    }

    /**
     * 设置速度
     *
     * @param speed 速度
     */
    fun setSpeed(speed: Int) {
        val bytes = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = bytes[1]
        msbSpeed = bytes[0]
        // Keeps the one-byte speed in step with the two-byte pair; like the constructors it
        // truncates, so 260 becomes 4.
        this.speed = speed.toByte()
    }

    /**
     * 设置角度
     *
     * @param angle 角度
     */
    fun setAngle(angle: Int) {
        val bytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = bytes[1]
        msbAngle = bytes[0]
    }

    // ACTION_STOP_TURN is 0xf0 as a signed Byte, which reads as -16 when used as a number.
    companion object {
        /**
         * 停止运动
         */
        @JvmField
        val ACTION_STOP: Byte = 0x00
        /**
         * 前进
         */
        @JvmField
        var ACTION_FORWARD = 0x01.toByte()
        /**
         * 后退
         */
        @JvmField
        var ACTION_BACK = 0x02.toByte()
        /**
         * 左移
         */
        const val ACTION_LEFT: Byte = 0x03
        /**
         * 右移
         */
        const val ACTION_RIGHT: Byte = 0x04
        /**
         * 左前进
         */
        const val ACTION_LEFT_FORWARD: Byte = 0x05
        /**
         * 右前进
         */
        const val ACTION_RIGHT_FORWARD: Byte = 0x06
        /**
         * 左后退
         */
        const val ACTION_LEFT_BACK: Byte = 0x07
        /**
         * 右后退
         */
        const val ACTION_RIGHT_BACK: Byte = 0x08
        /**
         * 自由复位
         */
        const val ACTION_RESET: Byte = 0x09
        /**
         * 左平移
         */
        const val ACTION_LEFT_TRANSLATION: Byte = 0x0a
        /**
         * 右平移
         */
        const val ACTION_RIGHT_TRANSLATION: Byte = 0x0b
        /**
         * 左转
         */
        const val ACTION_TURN_LEFT: Byte = 0x0c
        /**
         * 右转
         */
        const val ACTION_TURN_RIGHT: Byte = 0x0d
        /**
         * 停止转动
         */
        const val ACTION_STOP_TURN: Byte = 0xf0.toByte()
        /**
         * 左转角度
         */
        const val ACTION_TURN_LEFT_BY_ANGLE: Byte = 0x14
        /**
         * 右转角度
         */
        const val ACTION_TURN_RIGHT_BY_ANGEL: Byte = 0x15


        /**
         * 一直运动
         */
        const val STATUS_KEEP: Byte = 0x00
        /**
         * 时间运动
         */
        const val STATUS_TIME: Byte = 0x01


    }
}
