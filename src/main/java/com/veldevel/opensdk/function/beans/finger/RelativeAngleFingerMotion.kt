/*
 * Builds a finger motion command with mode 2 that carries an angle and a speed, each as two bytes.
 * Apart from the mode value it has the same fields and byte split as the mode 3 absolute-angle
 * class, so a change to one layout needs the same change in the other.
 */
package com.veldevel.opensdk.function.beans.finger

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class RelativeAngleFingerMotion(part: Byte, direction: Byte, action: Byte, speed: Int, angle: Int) {
    var part: Byte = part
    var direction: Byte = direction
    var action: Byte = action
    val mode = 2.toByte()

    var lsbAngle: Byte
    var msbAngle: Byte
    var lsbSpeed: Byte
    var msbSpeed: Byte
    /**
     * Each setter converts its value to a two-byte array and writes index 1 to the low field and
     * index 0 to the high field. Calling one setter leaves the other pair untouched.
     */
    fun setAngle(angle: Int) {
        val bytes = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = bytes[1]
        msbAngle = bytes[0]
    }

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
         * As in the no-angle class, up, left and anticlockwise share 1, and their opposites share
         * 2.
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
        var mByte = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = mByte[1]
        msbAngle = mByte[0]
        mByte = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = mByte[1]
        msbSpeed = mByte[0]
    }
}
