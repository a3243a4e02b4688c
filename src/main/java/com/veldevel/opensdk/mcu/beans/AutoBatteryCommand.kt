/*
 * Builds the battery control byte command: mode 0x04, sub-command 0x05, the switch mode, and the
 * threshold when the switch mode is non-zero. The payload is wrapped in a USBCommand carrying
 * ack_flag, and one trailing 0x02 byte is appended.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * electric quantity control command
 */
class AutoBatteryCommand {
    var switchMode: Byte = 0x00

    var threshold: Byte = 0x00

    var ack_flag: Byte = 0x01

    private var point_tag: Byte = -0x01

    companion object {

        private var commandMode: Byte = 0x04

        private var autoBattery: Byte = 0x05
    }

    val messageCommand: ByteArray
        get() {
            // A switch mode of 0x00 sends three bytes; the threshold is left out.
            val commandBytes = if (switchMode.toInt() == 0x00) {
                byteArrayOf(commandMode, autoBattery, switchMode)
            } else {
                byteArrayOf(commandMode, autoBattery, switchMode, threshold)
            }
            val command = USBCommand()
            command.ack_flg = ack_flag
            command.setMessageContent(commandBytes)
            val message = command.message
            val buffer = ByteBuffer.allocate(message.size + 1)
            buffer.put(message)
            point_tag = 0x02
            buffer.put(point_tag)
            return buffer.array()
        }
}
