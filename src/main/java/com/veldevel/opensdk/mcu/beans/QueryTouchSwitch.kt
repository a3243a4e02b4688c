/*
 * Builds the frame for a touch switch command with mode 0x81 and code 0x05, adding touchTurnal and
 * touchInformation when they are not 0xFF. Unlike the other builders here, the trailing tag byte
 * depends on touchTurnal. ack_flg is fixed at 1 before the content is set, so it enters the
 * checksum.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class QueryTouchSwitch {
    /**
     * 主动上报或者请求回应的触摸点
     */
    var touchTurnal: Byte = -0x01

    /**
     * 触摸点信息
     */
    var touchInformation: Byte = -0x01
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
            // A touchTurnal of 0x01, 0x02, 0x05, 0x06, or 0x0B to 0x0D gives tag 0x01, and 0x93
            // gives 0x03. Any other value, including the unset 0xFF, gives 0x02.
            when (touchTurnal) {
                0x01.toByte(), 0x02.toByte(), 0x05.toByte(), 0x06.toByte(), 0x0B.toByte(), 0x0C.toByte(), 0x0D.toByte() -> point_tag = 0x01
                0x93.toByte() -> point_tag = 0x03
                else -> point_tag = 0x02
            }
            byteBuffer.put(point_tag)
            return byteBuffer.array()
        }

    private val commandBytes: ByteArray
        private get() {
            val queryTouchSwitchs = ArrayList<Byte>()
            queryTouchSwitchs.add(commandMode!!)
            queryTouchSwitchs.add(queryTouchSwitch!!)
            queryTouchSwitchs.add(touchTurnal)
            queryTouchSwitchs.add(touchInformation)
            val iterator = queryTouchSwitchs.iterator()
            while (iterator.hasNext()) {
                val b = iterator.next()
                // Any 0xFF is dropped, so touchTurnal = 0x93 with touchInformation unset yields
                // the content 0x81, 0x05, 0x93.
                if (b == (-0x01).toByte()) {
                    iterator.remove()
                }
            }
            val result = ByteArray(queryTouchSwitchs.size)
            for (i in queryTouchSwitchs.indices) {
                result[i] = queryTouchSwitchs[i]
            }
            return result
        }

    companion object {
        private var commandMode = 0x81.toByte()// 除陀螺仪校准外姿态通道命令子模式
        private var queryTouchSwitch = 0x05.toByte()// 触摸开关功能
    }
}
