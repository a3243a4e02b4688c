/*
 * Builds the QueryHideCatStatus message from the command mode and query bytes, then retain_data
 * and status. The payload goes with the ack flag through USBCommand, and point_tag is appended
 * after it. point_tag defaults to 2 and is a public field that getMessageCommand sends exactly as
 * set.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class QueryHideCatStatus {

    var retain_data: Byte = -1
    var status: Byte = -1
    var ack_flag: Byte = 1
    var point_tag: Byte = 2

    fun getMessageCommand(): ByteArray {
        val command = USBCommand()
        command.ack_flg = ack_flag
        command.setMessageContent(commandBytes)
        val message = command.message
        val byteBuffer = ByteBuffer.allocate(message.size + 1)
        byteBuffer.put(message)
        byteBuffer.put(point_tag)
        return byteBuffer.array()
    }

    private val commandBytes: ByteArray
        private get() {
            val byteArrayList: MutableList<Byte> = ArrayList()
            byteArrayList.add(commandMode)
            byteArrayList.add(queryHideCatStatus)
            byteArrayList.add(retain_data)
            byteArrayList.add(status)
            // With both fields left at -1 the payload is only the two fixed bytes, and a status
            // set while retain_data is unset moves into the third place.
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
        private const val commandMode = 0x81.toByte()
        private const val queryHideCatStatus = 0x1A.toByte()
    }

}
