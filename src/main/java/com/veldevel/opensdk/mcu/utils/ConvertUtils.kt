/*
 * Converts between integers and byte arrays, and between binary and hex strings. It also checks a
 * received frame by recomputing a one-byte sum. isComplete relies on binaryString2hexString to
 * turn the sum's low eight bits into a value; the other methods stand alone.
 */
package com.veldevel.opensdk.mcu.utils

object ConvertUtils {
    /**
     * short转成2个byte数组
     */
    fun shortToByteArray(s: Short): ByteArray {
        val targets = ByteArray(2)
        for (i in 0..1) {
            val offset = (targets.size - 1 - i) * 8
            // Big-endian, so i = 0 takes the high byte: 0x1234 gives [0x12, 0x34].
            targets[i] = (s.toInt() shr offset and 0xff).toByte()
        }
        return targets
    }

    /**
     * 2个byte转成short
     */
    fun byteArrayToShort(bytes: ByteArray): Short {
        // Here bytes[0] is the low byte, so [0x34, 0x12] gives 0x1234.
        return (bytes[0].toInt() and 0xff or (bytes[1].toInt() and 0xff shl 8)).toShort()
    }

    /**
     * int转成4个byte数组
     */
    fun integerToByteArray(s: Int): ByteArray {
        val targets = ByteArray(4)
        for (i in 0..3) {
            val offset = (targets.size - 1 - i) * 8
            targets[i] = (s shr offset and 0xff).toByte()
        }
        return targets
    }

    /**
     * int转成指定长度byte数组
     */
    fun integerToByteArray(s: Int, byteSize: Int): ByteArray {
        val byteArray = ByteArray(byteSize)
        for (i in 0 until byteSize) {
            // Big-endian, keeping only the low byteSize bytes: s = 0x10203 with byteSize 2 gives
            // [0x02, 0x03].
            byteArray[i] = (s shr (byteSize - 1 - i) * 8 and 0xff).toByte()
        }
        return byteArray
    }

    /**
     * 2个byte转成int
     */
    fun byteArrayToInteger(bytes: ByteArray): Int {
        // bytes[0] is the high byte, and the result is unsigned, from 0 to 65535.
        return bytes[1].toInt() and 0xff or (bytes[0].toInt() and 0xff shl 8)
    }

    /**
     * 二进制转换为十六进制
     */
    fun binaryString2hexString(bString: String?): String? {
        if (bString == null || bString == "" || bString.length % 8 != 0) return null
        val tmp = StringBuffer()
        var iTmp = 0
        var i = 0
        while (i < bString.length) {
            iTmp = 0
            for (j in 0..3) {
                // Each group of four digits becomes one hex digit, most significant bit first:
                // "1010" gives 10, appended as "a".
                iTmp += bString.substring(i + j, i + j + 1).toInt() shl 4 - j - 1
            }
            tmp.append(Integer.toHexString(iTmp))
            i += 4
        }
        return tmp.toString()
    }

    /**
     * 校验包头和字节数据的合法性
     */
    fun isComplete(command: ByteArray): Boolean {
        // The first 16 bytes are skipped, and the last byte is left out of the sum because it is
        // the checksum.
        val body = ByteArray(command.size - 16)
        for (i in body.indices) {
            body[i] = command[16 + i]
        }
        var add = 0
        for (i in 0 until body.size - 1) {
            add += body[i].toInt()
        }
        var binaryString = Integer.toBinaryString(add)
        // Padding to nine digits makes the last eight always present: a sum of 300 gives
        // 100101100, whose last eight bits give 44. A negative sum yields 32 two's-complement
        // digits, whose low eight bits still equal the sum modulo 256.
        if (binaryString.length < 9) {
            val buffer = StringBuffer(binaryString)
            for (i in 0 until 9 - binaryString.length) {
                buffer.insert(0, "0")
            }
            binaryString = buffer.toString()
        }
        val hexString =
            binaryString2hexString(binaryString.substring(binaryString.length - 8, binaryString.length))
        val check = Integer.valueOf(hexString!!, 16)
        return check.toByte() == command[command.size - 1]
    }

    /**
     * 2个byte转成有符号int
     */
    fun byteArrayToSignInt(bytes: ByteArray): Int {
        // Two's complement: values above 0x7fff are negative, so 0xff9c gives -100.
        return ((bytes[0].toInt() and 0xff shl 8) or (bytes[1].toInt() and 0xff)).let { if (it > 0x7fff) it - 0x10000 else it }
    }
}
