/*
 * Builds a head move from a single action code and a one-byte speed; the constructor doc lists
 * which axis the speed drives for each action.
 */
package com.veldevel.opensdk.function.beans.headmotion

class NoAngleHeadMotion
/**
 * @param action 动作
 *
 * @param speed  水平竖直速度
 *                      ACTION_UP,  ACTION_DOWN ,ACTION_VERTICAL_RESET 为垂直轴向转速
 *                      ACTION_LEFT, ACTION_RIGHT,ACTION_HORIZONTAL_RESET 为水平轴向转速
 *                      ACTION_LEFTUP,  ACTION_RIGHTDOWN 为水平轴向转速
 *                      ACTION_RIGHTUP, ACTION_LEFTDOWN  为垂直轴向转速
 */
(var action: Byte, speed: Int)
{
    val mode = 0x01.toByte()
    // toByte keeps only the low 8 bits of the constructor speed, so 300 becomes 44 and 200 becomes
    // -56 as a signed Byte.
    var speed: Byte

    companion object
    {
        // Codes run from 0x00 to 0x0B, and 0x09 to 0x0B are the reset actions.
        const val ACTION_STOP: Byte = 0x00
        const val ACTION_UP: Byte = 0x01
        const val ACTION_DOWN: Byte = 0x02
        const val ACTION_LEFT: Byte = 0x03
        const val ACTION_RIGHT: Byte = 0x04
        const val ACTION_LEFTUP: Byte = 0x05
        const val ACTION_RIGHTUP: Byte = 0x06
        const val ACTION_LEFTDOWN: Byte = 0x07
        const val ACTION_RIGHTDOWN: Byte = 0x08
        const val ACTION_VERTICAL_RESET: Byte = 0x09
        const val ACTION_HORIZONTAL_RESET: Byte = 0x0A
        const val ACTION_CENTER_RESET: Byte = 0x0B
    }

    init
    {
        this.speed = speed.toByte()
    }
}
