/*
 * Builds a projector expert-mode message. It starts with a fixed prefix of command mode, projector
 * setting and expert-mode bytes, followed by adjust mode, control mode and control content. The
 * payload goes with the ack flag through USBCommand, and getMessageCommand appends a point tag
 * that it always sets to 1.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class ProjectorExpertMode {

    var adjustMode: Byte = -1
    var controlMode: Byte = -1
    var controlContent: Byte = -1
    /**
     * This field is private and overwritten on each getMessageCommand call, so callers cannot
     * choose the trailing byte.
     */
    private var point_tag: Byte = -1
    var ack_flag: Byte = 1//Do you need ack come back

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

    private val commandBytes: ByteArray
        get() {
            val byteArrayList: MutableList<Byte> = ArrayList()
            byteArrayList.add(commandMode)
            byteArrayList.add(projectorSetting)
            byteArrayList.add(projectorExpertMode)
            byteArrayList.add(adjustMode)
            byteArrayList.add(controlMode)
            byteArrayList.add(controlContent)
            // Every byte equal to -1 is dropped, so unset trailing fields shorten the payload, and
            // an unset field in the middle loses its slot while later fields move up.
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
        private const val projectorSetting: Byte = 0x0A
        private const val projectorExpertMode: Byte = 0x04
        private const val commandMode: Byte = 0x04
    }

}
