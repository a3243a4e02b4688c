/*
 * Builds the frame for a query with mode 0x81 and code 0x06, adding pir_type and pir_status when
 * they are not 0xFF. commandBytes makes the content, and messageCommand passes it with ack_flag to
 * a new USBCommand and appends the tag 0x02.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class QueryPIRCommand {
    var pir_type: Byte = -0x01//0-人体传感器 1-无线模块内用
    var pir_status: Byte = -0x01//0-正常，1-异常
    /**
     * Must be set on the USBCommand before setMessageContent, as messageCommand does, because the
     * checksum is summed inside that call.
     */
    var ack_flag: Byte = 1
    private var point_tag: Byte = -0x01//USB发送过来的数据的tag标记
    /**
     * Returns the framed message plus a trailing tag byte, so its length is message.size + 1.
     */
    val messageCommand: ByteArray
        get() {
            val command = USBCommand()
            command.ack_flg=ack_flag
            command.setMessageContent(commandBytes)
            val msg = command.message
            val byteBuffer = ByteBuffer.allocate(msg.size + 1)
            byteBuffer.put(msg)
            point_tag = 0x02  //usb消息命令类型WritePoint
            byteBuffer.put(point_tag)
            return byteBuffer.array()
        }

    private val commandBytes: ByteArray
        private get() {
            val queryPIRCommands = ArrayList<Byte>()
            queryPIRCommands.add(commandMode!!)
            queryPIRCommands.add(queryPIRCommand!!)
            queryPIRCommands.add(pir_type!!)
            queryPIRCommands.add(pir_status!!)
            val iterator = queryPIRCommands.iterator()
            while (iterator.hasNext()) {
                val b = iterator.next()
                // Removes 0xFF at any position, so with pir_type = 0 and pir_status unset the
                // content is three bytes: 0x81, 0x06, 0x00.
                if (b == (-0x01).toByte()) {
                    iterator.remove()
                }
            }
            val result = ByteArray(queryPIRCommands.size)
            for (i in queryPIRCommands.indices) {
                result[i] = queryPIRCommands[i]
            }
            return result
        }

    companion object {
        private var commandMode = 0x81.toByte()// 除陀螺仪校准外姿态通道命令子模式
        private var queryPIRCommand = 0x06.toByte()// 红外的能力接口
    }
}
