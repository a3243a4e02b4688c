/*
 * Wraps a command's content bytes in a USB frame. The frame starts with a 16-byte header of type,
 * subtype, a 4-byte size, the ack flag and 7 spare bytes. It continues with frame_head, the ack
 * flag again, mmnn, the data and a one-byte checksum. setMessageContent computes the lengths and
 * checksum and must run before message is read, because datas is lateinit and message throws until
 * it is set. ack_flg has to be set before setMessageContent, since a later change leaves checksum
 * stale.
 */
package com.veldevel.opensdk.mcu.beans

import com.veldevel.opensdk.mcu.utils.ConvertUtils
import java.nio.ByteBuffer

class USBCommand {
    private var content_len = 0//从frame_head到checkSum的长度总和
    var ack_flg: Byte = 0//需要回应标志
    private var checkSum: Byte = 0//frame_head、ack_flg、mmnn和数据累加和的低8位
    val MSG_HEAD_LEN = 16//消息头部的固定长度，从type到unuse

    private lateinit var datas: ByteArray
    private var data_sum = 0
    //content 的内容
    var mmnn: Short = 0 //mmnn之后数据的字节数
    var subtype: Short = 0
    var type: Short = 0xA403.toShort()
    //区别于usb的type字段,ANDROID为0xA403
    //平台的类型（软件平台和硬件平台） 第一个字节(android = 0x02;windows = 0x01)第二字节(ARM7 = 0x01;goldfish=0x03)
    var frame_head = 0xFFA5.toShort()//一帧消息的头部，取值0XFFA5
    var msg_size = ByteArray(4)//使用4个字节表示消息内容的长度
    var unuse = ByteArray(7) // 备用
    val message: ByteArray get() {
        // 报文头部
        val byteBuffer = ByteBuffer.allocate(MSG_HEAD_LEN + content_len)
        //平台类型
        val typeByte = ConvertUtils.shortToByteArray(type)
        byteBuffer.put(typeByte)
        val subtypeByte = ConvertUtils.shortToByteArray(subtype)
        byteBuffer.put(subtypeByte)

        //消息大小
        byteBuffer.put(msg_size)

        //回应标志
        byteBuffer.put(ack_flg)

        //备用
        byteBuffer.put(unuse)

        /*****************以上16个字节******************/

        //一帧消息头，0XFFA5
        val frame_bytes = ConvertUtils.shortToByteArray(frame_head)
        byteBuffer.put(frame_bytes)

        //回应标志
        byteBuffer.put(ack_flg)

        //mm 和nn
        val mm_nn_byte = ConvertUtils.shortToByteArray(mmnn)
        byteBuffer.put(mm_nn_byte)
        //data中的数据 可以变长，根据Firmware性质决定
        byteBuffer.put(datas)

        //检验和
        byteBuffer.put(checkSum)
        return byteBuffer.array()
    }

    fun setMessageContent(command: ByteArray) {
        content_len = 0
        checkSum = 0
        data_sum = 0
        this.datas = command
        //报文大小(一帧消息头部到检验和中间的数（）)
        content_len = 2 + 1 + 2 + this.datas.size + 1
        //两个字节mmnn数据（除本身）所占的空间大小。
        mmnn = (this.datas.size + 1).toShort()

        //一帧消息头 0XFFA5
        val frameHeaderBytes = ConvertUtils.shortToByteArray(frame_head)
        // msg_size takes the four bytes of content_len in the order ConvertUtils returns them.
        val size = ConvertUtils.integerToByteArray(content_len)
        msg_size[3] = size[3]//byte大小
        msg_size[2] = size[2]//byte大小
        msg_size[1] = size[1]//byte大小
        msg_size[0] = size[0]//byte大小
        data_sum += frameHeaderBytes[0] + frameHeaderBytes[1]
        //回应标志
        data_sum += ack_flg
        //mm和nn字节数（除本身）
        data_sum += mmnn

        //计算检验位的校验和
        for (b in this.datas) {
            data_sum += b.toInt()
        }
        //最后校验和低8位
        checkSum = data_sum.toByte()
    }

}
