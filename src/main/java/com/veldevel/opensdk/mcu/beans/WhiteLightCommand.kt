/*
 * Builds the byte frame that sets the white light. The content is the fixed bytes 0x4 and 0x1
 * followed by switchMode, and USBCommand wraps it with ack_flag. One tag byte is then appended
 * after the message.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * 控制白灯USB指令集
 */

class WhiteLightCommand {
    /**
     * 白灯开关
     */
    var switchMode: Byte = 0x0
    var ack_flag: Byte = 0x1
    private var point_tag: Byte = -0x1

    /**
     * 组装message指令
     */
    val messageCommand: ByteArray
        get() {
            val message_content = byteArrayOf(commandMode, whiteLight, switchMode)
            val usbCommand = USBCommand()
            usbCommand.ack_flg = ack_flag
            usbCommand.setMessageContent(message_content)
            val message = usbCommand.message
            val buffer = ByteBuffer.allocate(message.size + 1)
            buffer.put(message)
            // The tag is set to 0x1 on every read, so the frame always ends with 0x1.
            point_tag = 0x1
            buffer.put(point_tag)
            return buffer.array()
        }

    companion object {
        private var commandMode: Byte = 0x4
        private var whiteLight: Byte = 0x1
    }
}
