/*
 * Builds the LED control message. The payload is the command mode byte and the LED byte, then the
 * light, switch mode, rate and random number, with unset fields dropped. getMessageCommand passes
 * the payload and the ack flag to USBCommand, takes its message, and appends a point tag chosen
 * from whichLight.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

/**
 * 控制LED灯。
 */
class LEDLightCommand {

    var whichLight: Byte = -1
    var switchMode: Byte = -1
    var led_rate: Byte = -1
    var led_random_number: Byte = -1
    var ack_flag: Byte = 1
    var point_tag: Byte = -1

    fun getMessageCommand(): ByteArray {
        val command = USBCommand()
        command.ack_flg = ack_flag
        command.setMessageContent(commandBytes)
        val message = command.message
        val byteBuffer = ByteBuffer.allocate(message.size + 1)
        byteBuffer.put(message)
        // The tag comes from the raw whichLight, not from the payload byte: light 10 is sent as 0
        // but gets tag 1, light 0 gets tag 3, and an unset light of -1 gets tag 2.
        point_tag = when (whichLight.toInt()) {
            0 -> 3
            4, 5, 10 -> 1
            else -> 2
        }
        byteBuffer.put(point_tag)
        return byteBuffer.array()
    }

    private val commandBytes: ByteArray
        get() {
            val byteArrayList: MutableList<Byte> = ArrayList()
            byteArrayList.add(commandMode)
            byteArrayList.add(ledLight)
            // light 10 is sent as light 0
            if (whichLight == 10.toByte()) {
                byteArrayList.add(0.toByte())
            } else {
                byteArrayList.add(whichLight)
            }
            byteArrayList.add(switchMode)
            byteArrayList.add(led_rate)
            byteArrayList.add(led_random_number)
            // Every -1 byte is removed wherever it sits, so if led_rate is unset, the random
            // number moves up into its place.
            val iterator = byteArrayList.iterator()
            while (iterator.hasNext()) {
                val aByte = iterator.next()
                if (aByte == (-1).toByte()) {
                    iterator.remove()
                }
            }
            val bytes = ByteArray(byteArrayList.size)
            for (i in byteArrayList.indices) {
                bytes[i] = byteArrayList[i]
            }
            return bytes
        }

    companion object {
        private const val commandMode: Byte = 0x04
        private const val ledLight: Byte = 0x02

    }

}
