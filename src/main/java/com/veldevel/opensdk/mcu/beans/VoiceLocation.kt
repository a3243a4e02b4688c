/*
 * Builds the frame for a sound source location command with mode 0x82 and code 0x02, followed by
 * the horizontal and vertical angles as low and high bytes. messageCommand wraps the content in a
 * new USBCommand with ack_flg 1 and appends the tag 0x01.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class VoiceLocation {
    /**
     * 水平角度低字节
     */
    var horizontalLSBAngle: Byte = -0x01

    /**
     * 水平角度高字节
     */
    var horizontalMSBAngle: Byte = -0x01

    /**
     * 垂直角度低字节
     */
    var verticalLSBAngle: Byte = -0x01

    /**
     * 垂直角度高字节
     */
    var verticalMSBAngle: Byte = -0x01
    private var point_tag: Byte = -0x01//USB发送过来的数据的tag标记
    val messageCommand: ByteArray
        get() {
            val command = USBCommand().apply {
                ack_flg=1
                setMessageContent(commandBytes)
            }
            val msg = command.message
            val byteBuffer = ByteBuffer.allocate(msg.size + 1)
            byteBuffer.put(msg)
            point_tag = 0x01  //usb消息命令类型发送WritePoint
            byteBuffer.put(point_tag)
            return byteBuffer.array()
        }

    /**
     * Unset angle bytes (0xFF) at the end are dropped; an angle byte of 0xFF before a set one is
     * sent, so the remaining bytes keep their places.
     */
    private val commandBytes: ByteArray
        private get() {
            val voicelocation = ArrayList<Byte>()
            voicelocation.add(commandMode!!)
            voicelocation.add(gyroscope!!)
            voicelocation.add(horizontalLSBAngle)
            voicelocation.add(horizontalMSBAngle)
            voicelocation.add(verticalLSBAngle)
            voicelocation.add(verticalMSBAngle)
            // With horizontal bytes 0x10, 0x00 and both vertical bytes unset, the content is 0x82,
            // 0x02, 0x10, 0x00. The loop stops at the code byte 0x02 at the latest, so the list is
            // never emptied.
            while (voicelocation.isNotEmpty() && voicelocation.last() == (-0x01).toByte()) {
                voicelocation.removeAt(voicelocation.size - 1)
            }
            val result = ByteArray(voicelocation.size)
            for (i in voicelocation.indices) {
                result[i] = voicelocation[i]
            }
            return result
        }

    companion object {
        private var commandMode = 0x82.toByte()// 运动通道命令子模式
        private var gyroscope = 0x02.toByte()// 声源定位
    }
}
