/*
 * Packs a finger motion command that carries an angle and a speed, tagged with mode 3. The
 * constructor splits angle and speed into two bytes each, and setAngle and setSpeed redo that
 * split later, so the four byte fields always come from the same conversion.
 */
package com.veldevel.opensdk.function.beans.finger

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class AbsoluteAngleFingerMotion(part: Byte, direction: Byte, action: Byte, speed: Int, angle: Int) {
    var part: Byte = part
    var direction: Byte = direction
    var action: Byte = action
    /**
     * Fixed per class in this package: 1 no angle, 2 relative, 3 absolute, 6 combination.
     */
    val mode = 3.toByte()

    var lsbAngle: Byte
    var msbAngle: Byte
    var lsbSpeed: Byte
    var msbSpeed: Byte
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
        val ACTION_STOP = 0x00.toByte()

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

        @JvmField
        val DIRECTION_WRIST = 6.toByte()

        @JvmField
        val DIRECTION_ALL = 7.toByte()

        @JvmField
        val ACTION_START = 1.toByte()
    }

    /**
     * Runs after the property initialisers. The angle and speed arguments are used only here and
     * are not kept as Int.
     */
    init {
        var mByte = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = mByte[1]
        msbAngle = mByte[0]
        mByte = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = mByte[1]
        msbSpeed = mByte[0]
    }
}
