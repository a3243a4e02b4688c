/*
 * Builds the hand movement byte command: mode byte 0x03, the move mode, the hand, then fields
 * chosen by the move mode. Every field starts as 0xFF, meaning unset, and the constructors copy
 * caller bytes into the fields that the given mode uses. commandBytes picks the fields for the
 * mode and drops trailing 0xFF bytes, and messageCommand wraps the result in a USBCommand with
 * ack_flag plus a trailing 0x02 byte.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * hand movement command
 */

class HandUSBCommand {

    var moveHandMode = 0xFF.toByte()

    var whichHand = 0xFF.toByte()

    var moveHandDirection = 0xFF.toByte()

    var moveHandSpeed = 0xFF.toByte()

    var moveHandLSBTime = 0xFF.toByte()

    var moveHandMSBTime = 0xFF.toByte()

    var moveHandLSBDegree = 0xFF.toByte()

    var moveHandMSBDegree = 0xFF.toByte()

    var ack_flag: Byte = 0x01

    private var point_tag = 0xFF.toByte()

    /**
     * Leaves every field at 0xFF and ack_flag at 0x01, so until fields are assigned, commandBytes
     * yields just 0x03: no mode branch matches, and the two 0xFF bytes are stripped.
     */
    constructor() {
        this.moveHandMode = 0xFF.toByte()
        this.whichHand = 0xFF.toByte()
        this.moveHandDirection = 0xFF.toByte()
        this.moveHandSpeed = 0xFF.toByte()
        this.moveHandLSBTime = 0xFF.toByte()
        this.moveHandMSBTime = 0xFF.toByte()
        this.moveHandLSBDegree = 0xFF.toByte()
        this.moveHandMSBDegree = 0xFF.toByte()
        this.ack_flag = 0x01
        this.point_tag = 0xFF.toByte()
    }

    /**
     * data1 is the move mode and data2 the hand. data3 to data6 are stored by mode: speed,
     * direction, then degree LSB and MSB for 0x02 and 0x03; time LSB and MSB, then degree LSB and
     * MSB for 0x10; and nothing for 0x01 or any other mode.
     */
    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte, data5: Byte, data6: Byte) {
        this.moveHandMode = 0xFF.toByte()
        this.whichHand = 0xFF.toByte()
        this.moveHandDirection = 0xFF.toByte()
        this.moveHandSpeed = 0xFF.toByte()
        this.moveHandLSBTime = 0xFF.toByte()
        this.moveHandMSBTime = 0xFF.toByte()
        this.moveHandLSBDegree = 0xFF.toByte()
        this.moveHandMSBDegree = 0xFF.toByte()
        this.ack_flag = 0x01
        this.point_tag = 0xFF.toByte()
        this.moveHandMode = data1
        this.whichHand = data2
        when (data1) {
            0x01.toByte() -> {
            }
            0x02.toByte(), 0x03.toByte() -> {
                this.moveHandSpeed = data3
                this.moveHandDirection = data4
                this.moveHandLSBDegree = data5
                this.moveHandMSBDegree = data6
            }
            0x10.toByte() -> {
                this.moveHandLSBTime = data3
                this.moveHandMSBTime = data4
                this.moveHandLSBDegree = data5
                this.moveHandMSBDegree = data6
            }
            else -> {
            }
        }
    }

    /**
     * Sets mode, hand, speed and direction only. For mode 0x01, commandBytes sends exactly these:
     * for example, (0x01, 0x00, 0x05, 0x01) gives 0x03 0x01 0x00 0x05 0x01.
     */
    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte) {
        this.moveHandMode = 0xFF.toByte()
        this.whichHand = 0xFF.toByte()
        this.moveHandDirection = 0xFF.toByte()
        this.moveHandSpeed = 0xFF.toByte()
        this.moveHandLSBTime = 0xFF.toByte()
        this.moveHandMSBTime = 0xFF.toByte()
        this.moveHandLSBDegree = 0xFF.toByte()
        this.moveHandMSBDegree = 0xFF.toByte()
        this.ack_flag = 0x01
        this.point_tag = 0xFF.toByte()
        this.moveHandMode = data1
        this.whichHand = data2
        this.moveHandSpeed = data3
        this.moveHandDirection = data4
    }

    companion object {

        private var commandMode = 0x03.toByte()
    }

    val messageCommand: ByteArray
        get() {
            val command = USBCommand()
            command.ack_flg = ack_flag
            command.setMessageContent(commandBytes)
            val message = command.message
            val buffer = ByteBuffer.allocate(message.size + 1)
            buffer.put(message)
            // point_tag becomes 0x02 here on every read, so the final byte is always 0x02.
            point_tag = 0x02
            buffer.put(point_tag)
            return buffer.array()
        }


    private val commandBytes: ByteArray
        get() {
            val list = ArrayList<Byte>()
            list.add(commandMode)
            list.add(moveHandMode)
            list.add(whichHand)
            // An unrecognized move mode adds nothing after the hand byte.
            when (moveHandMode) {
                0x10.toByte() -> {
                    list.add(moveHandLSBTime)
                    list.add(moveHandMSBTime)
                    list.add(moveHandLSBDegree)
                    list.add(moveHandMSBDegree)
                }
                0x02.toByte(), 0x03.toByte() -> {
                    list.add(moveHandSpeed)
                    list.add(moveHandDirection)
                    list.add(moveHandLSBDegree)
                    list.add(moveHandMSBDegree)
                }
                0x01.toByte() -> {
                    list.add(moveHandSpeed)
                    list.add(moveHandDirection)
                }
            }
            // unset values (0xFF) at the end are left out of the command. A 0xFF before a set
            // field, such as a degree LSB of 0xFF, is sent, so the later bytes keep their places.
            while (list.isNotEmpty() && list.last() == 0xFF.toByte()) {
                // For example, mode 0x02 with speed and direction set but both degree bytes left
                // at 0xFF shrinks from seven bytes to five.
                list.removeAt(list.size - 1)
            }
            val byteTemp = ByteArray(list.size)
            for (i in list.indices) {
                byteTemp[i] = list[i]
            }
            return byteTemp
        }
}
