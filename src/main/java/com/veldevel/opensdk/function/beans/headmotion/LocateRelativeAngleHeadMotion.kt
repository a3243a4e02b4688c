/*
 * Holds a two-axis relative head positioning command with mode 0x22. Unlike the absolute form, it
 * keeps both angles as plain Int and gives each axis its own direction byte.
 */
package com.veldevel.opensdk.function.beans.headmotion

class LocateRelativeAngleHeadMotion(var action: Byte, var horizontalAngle: Int, var verticalAngle: Int, var horizontalDirection: Byte, var verticalDirection: Byte)
{
    val mode = 0x22.toByte()

    companion object
    {
        const val ACTION_NO_LOCK: Byte = 0x00
        const val ACTION_HORIZONTAL_LOCK: Byte = 0x01
        const val ACTION_VERTICAL_LOCK: Byte = 0x02
        const val ACTION_BOTH_LOCK: Byte = 0x03

        // LEFT and UP share 0x01, and RIGHT and DOWN share 0x02; which one applies depends on
        // whether the value is placed in horizontalDirection or verticalDirection.
        const val DIRECTION_LEFT: Byte = 0x01
        const val DIRECTION_RIGHT: Byte = 0x02
        const val DIRECTION_UP: Byte = 0x01
        const val DIRECTION_DOWN: Byte = 0x02
    }


}
