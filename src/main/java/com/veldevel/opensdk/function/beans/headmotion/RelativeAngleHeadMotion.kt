package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * Relative-angle head motion: the head turns by the angle in the action's direction.
 */
class RelativeAngleHeadMotion(var action: Byte, angle: Int)
{
    /**
     * 0x02 marks relative motion. The direction comes from action, not from the angle.
     */
    val mode = 0x02.toByte()
    var msbAngle: Byte
    var lsbAngle: Byte

    init
    {
        // Element 0 becomes msbAngle and element 1 lsbAngle.
        val lsbByte = ConvertUtils.integerToByteArray(angle, 2)
        this.lsbAngle = lsbByte[1]
        this.msbAngle = lsbByte[0]
    }
}
