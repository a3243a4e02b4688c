package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * 可以控制头部电机动作。
 */
class HeadUSBCommand {
    // Head motion mode
    //   0x02  Turn left
    //   0x03  Turn right
    //   0x10  Turn left or right absolute angle
    var moveHeadMode: Byte = -1

    // Head motion direction
    var moveHeadDirection: Byte = -1

    // the speed of head turn, its unit is angle/s, that is turn how many degree per second.
    var moveHeadSpeed: Byte = -1

    // move head's horizontal axis degree low bit
    var moveHeadLSBDegree: Byte = -1

    // move head's horizontal axis degree high bit
    var moveHeadMSBDegree: Byte = -1

    // run time low bit
    var moveHeadLSBTime: Byte = -1

    // run time high bit
    var moveHeadMSBTime: Byte = -1

    // run head's horizontal axis turn degree
    var moveHeadDegree: Byte = -1

    //   0x01: horizontal axis stop and vertical axis run certain degree, unrelate the time and angle
    //   0x02: horizontal axis rotate and vertical axis run certain degree, unrelate the time and angle
    //   0x03: horizontal axis run certain degree and vertical axis floats
    //   0x04: horizontal axis run certain degree and vertical axis stop
    // horizontal axis degree low bit
    var horizontalLSBDegree: Byte = -1
    // horizontal axis degree high bit
    var horizontalMSBDegree: Byte = -1
    // vertical axis degree low bit
    var verticalLSBDegree: Byte = -1
    // vertical axis degree high bit
    var verticalMSBDegree: Byte = -1

    //horizontal axis relative turn direction(left, middle or right)
    // 0x11      #turn left and run certain degree
    // 0x12      #turn middle and run certain degree
    // 0x13      #turn right and run certain degree
    // 0x14      #stop

    var horizontal_relative_direction: Byte = -1
    // horizontal axis relative degree
    var horizontalDegree: Byte = -1
    // vertical axis relative direction(up, middle, down)
    // 0x11      #turn up
    // 0x12      #turn middle
    // 0x13      #turn down
    // 0x14      #stop
    var vertical_relative_direction: Byte = -1
    // vertical axis relative degree
    var verticalDegree: Byte = -1

    /**
     * Copied into USBCommand.ack_flg on every call to getMessageCommand.
     */
    var ack_flag: Byte = 1//Do you need ack come back
    var point_tag: Byte = -1

    constructor() {

    }

    /**
     * Cancel or Left or Right
     *
     * @param data1 head motion mode
     * @param data2 head motion direction
     */
    constructor(data1: Byte, data2: Byte) {
        moveHeadMode = data1
        moveHeadDirection = data2
    }


    /**
     * Mode decides what the last three bytes mean: for turn left/right they are speed and the
     * degree low/high bytes, for absolute angle they are time low/high and degree. Any other mode
     * keeps only mode and direction.
     */
    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte, data5: Byte) {
        moveHeadMode = data1
        moveHeadDirection = data2
        if (data1 == MOVEHEAD_TURN_LEFT || data1 == MOVEHEAD_TURN_RIGHT) {
            moveHeadSpeed = data3
            moveHeadLSBDegree = data4
            moveHeadMSBDegree = data5
        } else if (data1.compareTo(MOVEHEAD_TPYE_ASOLUTE_ANGLE) == 0) {
            moveHeadLSBTime = data3
            moveHeadMSBTime = data4
            moveHeadDegree = data5
        }
    }


    /**
     * Fills the two-axis degree fields; those are serialised only when the mode is 0x21.
     */
    constructor(data1: Byte, data2: Byte, data3: Byte, data4: Byte, data5: Byte, data6: Byte) {
        moveHeadMode = data1
        moveHeadDirection = data2
        horizontalLSBDegree = data3
        horizontalMSBDegree = data4
        verticalLSBDegree = data5
        verticalMSBDegree = data6
    }

    // mode, direction and speed
    constructor(data1: Byte, data2: Byte, data3: Byte) {
        moveHeadMode = data1
        moveHeadDirection = data2
        moveHeadSpeed = data3
    }

    /**
     * Output is the USBCommand message followed by one trailing point tag byte, always 1 here, so
     * the result is one byte longer than the message.
     */
    fun getMessageCommand(): ByteArray {
        val command = USBCommand()
        command.ack_flg = ack_flag
        command.setMessageContent(commandBytes)
        val message = command.message
        val byteBuffer = ByteBuffer.allocate(message.size + 1)
        byteBuffer.put(message)
        point_tag = 1
        byteBuffer.put(point_tag)
        return byteBuffer.array()
    }

    /**
     * Payload is the command mode byte, then head mode and direction, then only the fields that
     * belong to that mode; an unrecognised mode sends just those three. Bytes equal to -1 at the
     * end are dropped afterwards, so unset trailing fields shorten the payload rather than sending
     * 0xFF.
     */
    private val commandBytes: ByteArray
        private get() {
            val byteArrayList: MutableList<Byte> = ArrayList()
            byteArrayList.add(commandMode)
            byteArrayList.add(moveHeadMode)
            byteArrayList.add(moveHeadDirection)
            if (moveHeadMode == MOVEHEAD_TPYE_ASOLUTE_ANGLE) {
                byteArrayList.add(moveHeadLSBTime)
                byteArrayList.add(moveHeadMSBTime)
                byteArrayList.add(moveHeadDegree)
            } else if (moveHeadMode == MOVEHEAD_TURN_LEFT || moveHeadMode == MOVEHEAD_TURN_RIGHT) {
                byteArrayList.add(moveHeadSpeed)
                byteArrayList.add(moveHeadLSBDegree)
                byteArrayList.add(moveHeadMSBDegree)
            } else if (moveHeadMode == MOVEHEAD_DIFTERENT_AXIS) {
                byteArrayList.add(horizontalLSBDegree)
                byteArrayList.add(horizontalMSBDegree)
                byteArrayList.add(verticalLSBDegree)
                byteArrayList.add(verticalMSBDegree)
            } else if (moveHeadMode == MOVEHEAD_RELATIVE_DEGREE) {
                byteArrayList.add(horizontal_relative_direction)
                byteArrayList.add(horizontalDegree)
                byteArrayList.add(vertical_relative_direction)
                byteArrayList.add(verticalDegree)
            } else if (moveHeadMode == MOVEHEAD_MOTOR_SPEED) {
                byteArrayList.add(moveHeadSpeed)
            }
            // Removes the -1 bytes at the end only: a real value of 0xFF before a set field (for
            // example a degree low byte of 255) is sent, and the rest keep their places.
            while (byteArrayList.isNotEmpty() && byteArrayList.last() == (-1).toByte()) {
                byteArrayList.removeAt(byteArrayList.size - 1)
            }
            val bytes = ByteArray(byteArrayList.size)
            for (i in byteArrayList.indices) {
                bytes[i] = byteArrayList[i]
            }
            return bytes
        }

    companion object {
        private const val commandMode: Byte = 0x02
        private const val MOVEHEAD_TURN_LEFT = 0x02.toByte()
        private const val MOVEHEAD_TURN_RIGHT = 0x03.toByte()
        private const val MOVEHEAD_TPYE_ASOLUTE_ANGLE = 0x10.toByte()
        private const val MOVEHEAD_DIFTERENT_AXIS = 0x21.toByte()
        private const val MOVEHEAD_RELATIVE_DEGREE = 0x22.toByte()
        /**
         * Mode 0x01 shares its value with no other mode here, but commandMode 0x02 equals
         * MOVEHEAD_TURN_LEFT; they are separate fields in the payload.
         */
        private const val MOVEHEAD_MOTOR_SPEED = 0x01.toByte()
    }

}
