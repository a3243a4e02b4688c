/*
 * Builds a relative-angle head move for one axis with mode 0x02. It has the same shape as the
 * absolute form but gives its fields no defaults, so the init block sets all four byte fields.
 */
package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class DRelativeAngleHeadMotion(var direction: Byte, var action: Byte, speed: Int, angle: Int)
{

    /**
     * Each pair stores index 0 of ConvertUtils.integerToByteArray(value, 2) as msb and index 1 as
     * lsb.
     */
    var msbAngle: Byte
    var lsbAngle: Byte
    var msbSpeed: Byte
    var lsbSpeed: Byte

    /**
     * setAngle and setSpeed can be called after construction, and each rewrites only its own pair.
     */
    fun setAngle(angle: Int)
    {
        val lsbByte = ConvertUtils.integerToByteArray(angle, 2)
        this.lsbAngle = lsbByte[1]
        this.msbAngle = lsbByte[0]
    }

    fun setSpeed(speed: Int)
    {
        val lsbByte = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = lsbByte[1]
        this.msbSpeed = lsbByte[0]
    }

    companion object
    {
        const val ACTION_STOP: Byte = 0x00
        const val DIRECTION_HEAD_HORIZONTAL: Byte = 0x03
        const val DIRECTION_HEAD_VERTICAL: Byte = 0x02
        const val DIRECTION_NECK: Byte = 0x01
        // ACTION_UP/ACTION_LEFT and ACTION_DOWN/ACTION_RIGHT are equal pairs, and the direction
        // field decides which reading holds.
        const val ACTION_UP: Byte = 0x01
        const val ACTION_LEFT: Byte = 0x01
        const val ACTION_DOWN: Byte = 0x02
        const val ACTION_RIGHT: Byte = 0x02
    }
    val mode = 0x02.toByte()

    init
    {
        var lsbByte: ByteArray
        lsbByte = ConvertUtils.integerToByteArray(angle, 2)
        this.lsbAngle = lsbByte[1]
        this.msbAngle = lsbByte[0]

        lsbByte = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = lsbByte[1]
        this.msbSpeed = lsbByte[0]
    }
}
