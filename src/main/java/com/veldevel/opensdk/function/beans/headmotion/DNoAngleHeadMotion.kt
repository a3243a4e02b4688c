/*
 * Builds a head move with no target angle: direction picks the axis, action picks start, stop or
 * the sense of rotation, and speed is kept as a high and low byte.
 */
package com.veldevel.opensdk.function.beans.headmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

class DNoAngleHeadMotion
/**
 * @param direction 头部轴向
 * @param action    动作
 * @param speed     转速
 */
(var direction: Byte, var action: Byte, speed: Int)
{

    // Declared without initialisers, so the init block below must assign both of them.
    var lsbSpeed: Byte
    var msbSpeed: Byte

    fun setSpeed(speed: Int)
    {
        // Index 0 of the array is stored as msbSpeed and index 1 as lsbSpeed, in the same way as
        // the constructor.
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
        // UP and LEFT share 0x01, and DOWN and RIGHT share 0x02, so the direction field decides
        // which reading applies.
        const val ACTION_UP: Byte = 0x01
        const val ACTION_LEFT: Byte = 0x01
        const val ACTION_DOWN: Byte = 0x02
        const val ACTION_RIGHT: Byte = 0x02
    }
    val mode = 0x01.toByte()

    init
    {
        val lsbByte: ByteArray
        lsbByte = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = lsbByte[1]
        this.msbSpeed = lsbByte[0]
    }
}
