/*
 * Builds the byte frame for a query with mode 0x81 and code 0x0A. commandBytes gathers the mode,
 * the code and the which and status bytes. messageCommand wraps that content in a USBCommand frame
 * and appends a tag byte of 0x02. Each read of messageCommand creates a new USBCommand, so no
 * frame state carries over between calls.
 */
package com.veldevel.opensdk.mcu.beans

import java.nio.ByteBuffer

class QueryHideObstacleStatus {
    var which: Byte = -0x01// 0：表示主动
    var status: Byte = -0x01
    var obs_front_low: Byte = 0// 下前方障碍“有无”值
    var obs_front_high: Byte = 0// 上前方障碍“有无”值
    var obs_front_fall: Byte = 0// 前方跌落值
    var obs_front_arm: Byte = 0// 机械抓手障碍值
    var obs_left: Byte = 0// 左后方障碍值
    var obs_right: Byte = 0// 右后方障碍值
    var obs_mid: Byte = 0// 中后方障碍值
    /**
     * Copied to ack_flg before setMessageContent runs, so this value is counted in the frame
     * checksum.
     */
    var ack_flag: Byte = 1
    private var point_tag: Byte = -0x01//USB发送过来的数据的tag标记
    /**
     * Layout is the USBCommand message followed by one trailing tag byte, so the result is always
     * one byte longer than message.
     */
    val messageCommand: ByteArray
        get() {
            val command = USBCommand().apply {
                ack_flg=ack_flag
                setMessageContent(commandBytes)
            }
            val msg = command.message
            val byteBuffer = ByteBuffer.allocate(msg.size + 1)
            byteBuffer.put(msg)
            point_tag = 0x02  //usb消息命令类型WritePoint
            byteBuffer.put(point_tag)
            return byteBuffer.array()
        }

    private val commandBytes: ByteArray
        private get() {
            val queryHideObstacleStatuscommand = ArrayList<Byte>()
            queryHideObstacleStatuscommand.add(commandMode!!)
            queryHideObstacleStatuscommand.add(queryHideObstacleStatus!!)
            queryHideObstacleStatuscommand.add(which!!)
            queryHideObstacleStatuscommand.add(status!!)
            val iterator = queryHideObstacleStatuscommand.iterator()
            while (iterator.hasNext()) {
                val b = iterator.next()
                // Every 0xFF byte is dropped, not only trailing ones; with which = 0 and status
                // unset, the content is 0x81, 0x0A, 0x00.
                if (b == (-0x01).toByte()) {
                    iterator.remove()
                }
            }
            val result = ByteArray(queryHideObstacleStatuscommand.size)
            for (i in queryHideObstacleStatuscommand.indices) {
                result[i] = queryHideObstacleStatuscommand[i]
            }
            return result
        }

    companion object {
        private var commandMode = 0x81.toByte()// 除陀螺仪校准外姿态通道命令子模式
        private var queryHideObstacleStatus = 0x0A.toByte()// 查询隐藏版获取sensor信息（含all）0A：不用带参数，结果在0x0B里显示
    }
}
