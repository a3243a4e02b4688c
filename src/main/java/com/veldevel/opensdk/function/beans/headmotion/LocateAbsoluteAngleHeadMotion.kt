/*
 * Builds a two-axis absolute head positioning command with mode 0x21: the horizontal and vertical
 * angles are each split into high and low bytes, and action takes one of the lock codes.
 */
package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class LocateAbsoluteAngleHeadMotion(var action: Byte, horizontalAngle: Int, verticalAngle: Int)
{
    var msbVAngle: Byte
    var lsbVAngle: Byte
    var msbHAngle: Byte
    var lsbHAngle: Byte
    val mode = 0x21.toByte()

    /**
     * Recomputes both angle pairs together, so neither axis can be changed on its own; index 0
     * becomes msb and index 1 becomes lsb.
     */
    fun setAngle(horizontalAngle: Int, verticalAngle: Int)
    {
        var lsbByte: ByteArray

        lsbByte = ConvertUtils.integerToByteArray(horizontalAngle, 2)
        this.lsbHAngle = lsbByte[1]
        this.msbHAngle = lsbByte[0]

        lsbByte = ConvertUtils.integerToByteArray(verticalAngle, 2)
        this.lsbVAngle = lsbByte[1]
        this.msbVAngle = lsbByte[0]
    }

    companion object
    {
        // ACTION_BOTH_LOCK (0x03) equals ACTION_HORIZONTAL_LOCK | ACTION_VERTICAL_LOCK.
        const val ACTION_NO_LOCK: Byte = 0x00
        const val ACTION_HORIZONTAL_LOCK: Byte = 0x01
        const val ACTION_VERTICAL_LOCK: Byte = 0x02
        const val ACTION_BOTH_LOCK: Byte = 0x03
    }

    /**
     * Repeats the split done in setAngle so that all four byte fields, which have no initialisers,
     * get values at construction.
     */
    init
    {
        var lsbByte: ByteArray
        lsbByte = ConvertUtils.integerToByteArray(horizontalAngle, 2)
        this.lsbHAngle = lsbByte[1]
        this.msbHAngle = lsbByte[0]

        lsbByte = ConvertUtils.integerToByteArray(verticalAngle, 2)
        this.lsbVAngle = lsbByte[1]
        this.msbVAngle = lsbByte[0]
    }


}
