/*
 * Builds the gyroscope byte command: mode 0x82, sub-command 0x01, then the drift, elevation and
 * roll angles, each as an LSB byte followed by an MSB byte. messageCommand wraps those eight bytes
 * in a USBCommand carrying ack_flag and appends a 0x02 end byte; each read rebuilds the array from
 * the current field values.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * gyroscope command
 */
class GyroscopeCommand {
    var LSBDriftAngle: Byte = 0x00
    var MSBDriftAngle: Byte = 0x00
    var LSBElevation: Byte = 0x00
    var MSBElevation: Byte = 0x00
    var LSBRollAngle: Byte = 0x00
    var MSBRollAngle: Byte = 0x00
    var ack_flag: Byte = 0x01

    private var point_tag: Byte = -0x01

    companion object {

        // gyroscope
        private var commandMode = 0x82.toByte()
        // gyroscope
        private var gyroscope: Byte = 0x01
    }

    /**
     * obtain gyroscope command
     *
     * @return Byte[]
     */
    val messageCommand: ByteArray
        get() {
            val command = USBCommand()
            command.ack_flg = ack_flag
            command.setMessageContent(commandBytes)
            val message = command.message
            val buffer = ByteBuffer.allocate(message.size + 1)
            buffer.put(message)
            // point_tag is set to 0x02 on every read, so its initial -0x01 never reaches the
            // output.
            point_tag = 0x02
            buffer.put(point_tag)
            return buffer.array()
        }


    private val commandBytes: ByteArray
        get() {
            val list = ArrayList<Byte>()
            list.add(commandMode)
            list.add(gyroscope)
            list.add(LSBDriftAngle)
            list.add(MSBDriftAngle)
            list.add(LSBElevation)
            list.add(MSBElevation)
            list.add(LSBRollAngle)
            list.add(MSBRollAngle)
            val byteTemp = ByteArray(list.size)
            for (i in list.indices) {
                byteTemp[i] = list[i]
            }
            return byteTemp
        }
}
