/*
 * Builds an absolute-angle head move for one axis: direction picks the axis, action starts or
 * stops it, and angle and speed are each split into a high and a low byte. The constructor fills
 * those bytes, and setAngle or setSpeed redo the split later without touching direction, action or
 * mode.
 */
package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class DAbsoluteAngleHeadMotion(var direction: Byte, var action: Byte, speed: Int, angle: Int)
{

    var lsbAngle: Byte = 0
    var msbAngle: Byte = 0
    var lsbSpeed: Byte = 0
    var msbSpeed: Byte = 0

    fun setAngle(angle: Int)
    {
        // Index 0 of the two-byte array goes to msbAngle and index 1 goes to lsbAngle; setSpeed
        // uses the same layout for the speed pair.
        val intToByte = ConvertUtils.integerToByteArray(angle, 2)
        this.lsbAngle = intToByte[1]
        this.msbAngle = intToByte[0]
    }

    fun setSpeed(speed: Int)
    {
        val intToByte = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = intToByte[1]
        this.msbSpeed = intToByte[0]
    }

    companion object
    {
        const val ACTION_STOP: Byte = 0x00
        const val DIRECTION_HEAD_HORIZONTAL: Byte = 0x03
        const val DIRECTION_HEAD_VERTICAL: Byte = 0x02
        const val DIRECTION_NECK: Byte = 0x01
        const val ACTION_START: Byte = 0x01
    }
    val mode = 0x03.toByte()

    /**
     * Runs after the zero initialisers above, so the constructor's angle and speed replace those
     * zeros.
     */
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
