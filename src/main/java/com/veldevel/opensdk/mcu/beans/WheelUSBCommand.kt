package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * 控制底盘运动USB指令集
 */

class WheelUSBCommand {
    /**
     * 运行模式
     */
    var moveWheelMode: Byte = -0x1
    /**
     * 运行方向
     */
    var moveWheelDirection: Byte = -0x1
    /**
     * 转速
     */
    var moveWheelSpeed: Byte = -0x1
    /**
     * 低角度位置
     */
    var moveWheelLSBDegree: Byte = -0x1
    /**
     * 高角度位置
     */
    var moveWheelMSBDegree: Byte = -0x1
    /**
     * 时间低位
     */
    var moveWheelLSBTime: Byte = -0x1
    /**
     * 时间高位
     */
    var moveWheelMSBTime: Byte = -0x1
    /**
     * 转向角度
     */
    var moveWheelDegree: Byte = -0x1
    /**
     * 距离低位
     */
    var moveWheelLSBDistance: Byte = -0x1
    /**
     * 距离高位
     */
    var moveWheelMSBDistance: Byte = -0x1
    /**
     * WASD模式扩展数据
     */
    var isCircle: Byte = -0x1
    /**
     * Passed to USBCommand each time messageCommand is read; the default is 0x1.
     */
    var ack_flag: Byte = 0x1
    private var point_tag: Byte = -0x1

    constructor() {}
    /**
     * Only mode and direction are set; all other fields keep -1 and are dropped from the payload.
     */
    constructor(data1: Byte, data2: Byte) {
        moveWheelMode = data1
        moveWheelDirection = data2
    }

    /**
     * @param data1 运行模式
     * @param data2 运行方向
     * @param data3 转速
     * @param data4 角度低位
     */
    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte) {
        moveWheelMode = data1
        moveWheelDirection = data2
        // Mode 0x2 or 0x3 carries speed and the low angle byte; mode 0x10 instead fills the low
        // time byte and the high angle byte.
        if (data1 == 0x2.toByte() || data1 == 0x3.toByte()) {
            moveWheelSpeed = data3
            moveWheelLSBDegree = data4
        } else if (data1 == 0x10.toByte()) {
            moveWheelLSBTime = data3
            moveWheelMSBDegree = data4
        }
    }

    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte, data5: Byte) {
        moveWheelMode = data1
        moveWheelDirection = data2
        // Each test reads the mode (data1).
        if (data1 == 0x2.toByte() || data1 == 0x3.toByte()) {
            moveWheelSpeed = data3
            moveWheelLSBDegree = data4
            moveWheelMSBDegree = data5
        } else if (data1 == 0x10.toByte()) {
            moveWheelLSBTime = data3
            moveWheelMSBTime = data4
            moveWheelDegree = data5
        } else if (data1 == 0x11.toByte()) {
            moveWheelSpeed = data3
            moveWheelLSBDistance = data4
            moveWheelMSBDistance = data5
        }
    }

    /**
     * WASD模式用
     */
    constructor(
        data1: Byte,
        data2: Byte,
        data3: Byte,
        data4: Byte,
        data5: Byte,
        data6: Byte
    ) {
        // All six fields are stored whatever the mode, but only mode 0x1 puts isCircle into the
        // payload.
        moveWheelMode = data1
        moveWheelDirection = data2
        moveWheelSpeed = data3
        moveWheelLSBTime = data4
        moveWheelMSBTime = data5
        isCircle = data6
    }

    /**
     * 组装message指令
     */
    val messageCommand: ByteArray
        get() {
            // The payload is wrapped by USBCommand with the current ack_flag, and then one
            // trailing tag byte is appended.
            val message_content = getCommandBytes()
            val usbCommand = USBCommand()
            usbCommand.ack_flg = ack_flag
            usbCommand.setMessageContent(message_content)
            val message = usbCommand.message
            val buffer = ByteBuffer.allocate(message.size + 1)
            buffer.put(message)
            // Wheel messages always end with tag 0x2, so the result is one byte longer than the
            // USBCommand message.
            point_tag = 0x2
            buffer.put(point_tag)
            return buffer.array()
        }

    /**
     * 获取字节数组
     */
    private fun getCommandBytes(): ByteArray {
        val list: MutableList<Byte> = ArrayList()
        list.add(commandMode)
        list.add(moveWheelMode)
        list.add(moveWheelDirection)
        // Each mode writes its own field layout after the command, mode and direction bytes; any
        // other mode sends only those three bytes before filtering.
        if (moveWheelMode == 0x10.toByte()) {
            list.add(moveWheelLSBTime)
            list.add(moveWheelMSBTime)
            list.add(moveWheelDegree)
        } else if (moveWheelMode == 0x2.toByte() || moveWheelMode == 0x3.toByte()) {
            list.add(moveWheelSpeed)
            list.add(moveWheelLSBDegree)
            list.add(moveWheelMSBDegree)
        } else if (moveWheelMode == 0x1.toByte()) {
            list.add(moveWheelSpeed)
            list.add(moveWheelLSBTime)
            list.add(moveWheelMSBTime)
            list.add(isCircle)
        } else if (moveWheelMode == 0x11.toByte()) {
            list.add(moveWheelSpeed)
            list.add(moveWheelLSBDistance)
            list.add(moveWheelMSBDistance)
        }
        // Bytes equal to -1 (0xFF) at the end are removed here, so unset trailing fields are not
        // sent; a 0xFF before a set field is sent, and the later fields keep their places.
        while (list.isNotEmpty() && list.last() == (-0x1).toByte()) {
            list.removeAt(list.size - 1)
        }
        val bytes = ByteArray(list.size)
        for (i in bytes.indices) {
            bytes[i] = list[i]
        }
        return bytes
    }

    companion object {
        /**
         * This is always the first payload byte for wheel commands, ahead of the mode.
         */
        private var commandMode: Byte = 0x1
    }
}
