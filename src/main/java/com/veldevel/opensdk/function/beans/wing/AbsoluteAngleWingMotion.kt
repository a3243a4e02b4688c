/*
 * Holds one wing command as single bytes: the part and action as given, and the speed and angle
 * each turned into two bytes by ConvertUtils in the init block.
 */
package com.veldevel.opensdk.function.beans.wing

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 绝对角度翅膀动作, mode=3
 */
class AbsoluteAngleWingMotion(part: Byte, action: Byte, speed: Int, angle: Int) {
    val mode: Byte = 0x03
    var action: Byte = action
    var part: Byte = part
    var lsbSpeed: Byte = 0x00
    var msbSpeed: Byte = 0x00
    var lsbAngle: Byte = 0x00
    var msbAngle: Byte = 0x00

    init {
        // In each two-byte array, element 0 goes to the msb field and element 1 to the lsb field,
        // so the zero defaults above never survive construction.
        var ar = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = ar[1]
        msbSpeed = ar[0]
        ar = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = ar[1]
        msbAngle = ar[0]
    }

    companion object {
        const val PART_LEFT: Byte = 0x01
        const val PART_RIGHT: Byte = 0x02
        const val PART_BOTH: Byte = 0x03
    }
}
