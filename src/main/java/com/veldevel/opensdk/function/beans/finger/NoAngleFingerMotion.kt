/*
 * Describes a finger motion that carries a speed but no angle, tagged with mode 1. The speed Int
 * is split into lsbSpeed and msbSpeed in init and again by setSpeed, taking index 1 of the
 * converted array as the low byte and index 0 as the high byte.
 */
package com.veldevel.opensdk.function.beans.finger

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class NoAngleFingerMotion(part: Byte, direction: Byte, action: Byte, speed: Int) {
    var part: Byte = part
    var direction: Byte = direction
    var action: Byte = action
    val mode = 1.toByte()

    var lsbSpeed: Byte
    var msbSpeed: Byte
    fun setSpeed(speed: Int) {
        val mByte = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = mByte[1]
        msbSpeed = mByte[0]
    }

    companion object {
        @JvmField
        val ACTION_STOP = 0.toByte()

        @JvmField
        val PART_LEFT = 1.toByte()

        @JvmField
        val PART_RIGHT = 2.toByte()

        @JvmField
        val PART_BOTH = 3.toByte()

        @JvmField
        val DIRECTION_THUMB = 1.toByte()

        @JvmField
        val DIRECTION_INDEX_FINGER = 2.toByte()

        @JvmField
        val DIRECTION_MIDDLE_FINGER = 3.toByte()

        @JvmField
        val DIRECTION_RING_FINGER = 4.toByte()

        @JvmField
        val DIRECTION_LITTLE_FINGER = 5.toByte()

        //手腕
        @JvmField
        val DIRECTION_WRIST = 6.toByte()

        @JvmField
        val DIRECTION_ALL = 7.toByte()

        /**
         * The ACTION codes collapse to two values: up, left and anticlockwise are all 1, while
         * clockwise, right and down are all 2, so the action byte alone does not tell them apart.
         */
        @JvmField
        val ACTION_UP = 1.toByte()

        @JvmField
        val ACTION_LEFT = 1.toByte()

        @JvmField
        val ACTION_ANTICLOCKWISE = 1.toByte()

        @JvmField
        val ACTION_CLOCKWISE = 0x02.toByte()

        @JvmField
        val ACTION_RIGHT = 0x02.toByte()

        @JvmField
        val ACTION_DOWN = 0x02.toByte()
    }

    init {
        val mByte = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = mByte[1]
        msbSpeed = mByte[0]
    }
}
