package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * Absolute-angle head motion: both axes turn to the given angles. Each angle is split high byte
 * first, as in the D* types.
 */
class AbsoluteAngleHeadMotion(var action: Byte, horizontalAngle: Int, verticalAngle: Int)
{
    /**
     * 0x03 marks absolute angles. RelativeAngleHeadMotion uses 0x02 and carries one angle instead
     * of two.
     */
    val mode = 0x03.toByte()
    var msbHAngle: Byte
    var lsbHAngle: Byte
    var msbVAngle: Byte
    var lsbVAngle: Byte

    companion object
    {
        const val ACTION_START: Byte = 0x01
    }

    init
    {
        // Element 0 of each two-byte array becomes the msb field and element 1 the lsb field, for
        // both axes.
        var lsbByte = ConvertUtils.integerToByteArray(horizontalAngle, 2)
        this.lsbHAngle = lsbByte[1]
        this.msbHAngle = lsbByte[0]

        lsbByte = ConvertUtils.integerToByteArray(verticalAngle, 2)
        this.lsbVAngle = lsbByte[1]
        this.msbVAngle = lsbByte[0]
    }
}
