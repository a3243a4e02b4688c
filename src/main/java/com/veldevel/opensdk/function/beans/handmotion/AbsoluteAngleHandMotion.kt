/*
 * Holds one arm command with mode fixed at 3, as byte fields for part, joint direction, action,
 * and the two-byte angle and speed. The constructor and both setters split each Int through
 * ConvertUtils.integerToByteArray into a high-byte and a low-byte field, so a caller reads the
 * command out byte by byte rather than as Ints.
 */
package com.veldevel.opensdk.function.beans.handmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 绝对角度动作,mode=3
 * ACTION_START 开始动作 ACTION_STOP 停止动作
 * PART_LEFT 左手 PART_RIGHT 右手 PART_BOTH 双手（左右手模式、方向、角度都相同）
 * DIRECTION_SHOULDER_LEFT_RIGHT 肩部左右;DIRECTION_SHOULDER_FRONT_BACK 肩部前后;
 * DIRECTION_ELBOW_UP_DOWN  肘部上下 ;DIRECTION_ELBOW_ROTATE 肘部旋转 ;
 * DIRECTION_ALL 全部
 */
class AbsoluteAngleHandMotion(part: Byte, direction: Byte, action: Byte, speed: Int, angle: Int) {
    /**
     *  mode=3
     */
    val mode: Byte = 3
    /**
     *  ACTION_START 开始动作 ACTION_STOP 停止动作
     */
    var action: Byte = 0
    /**
     *  左手右手
     */
    var part: Byte = 0x01
    /**
     * 相应关节的值
     */
    var direction: Byte = 0x00
    /**
     * 角度低字节
     */
    var lsbAngle: Byte = 0x00
    /**
     * 角度高字节
     */
    var msbAngle: Byte = 0x00
    /**
     * 速度低字节
     */
    var lsbSpeed: Byte = 0x00
    /**
     * 速度高字节
     */
    var msbSpeed: Byte = 0x00

    /**
     * This block must stay after the property declarations. Kotlin runs initializers in textual
     * order, so if it came earlier, the defaults would overwrite the constructor arguments.
     */
    init {
        this.part = part
        this.direction = direction
        // Element 0 of the two-byte array goes to the high-byte field and element 1 to the
        // low-byte field. The same split is repeated for speed and in both setters.
        var ar = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = ar[1]
        msbAngle = ar[0]
        ar = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = ar[1]
        msbSpeed = ar[0]
        this.action = action
    }

    /**
     * Rewrites only the two angle bytes; part, direction, action and speed keep their current
     * values.
     */
    fun setAngle(angle: Int) {
        val ar = ConvertUtils.integerToByteArray(angle, 2)
        this.lsbAngle = ar[1]
        this.msbAngle = ar[0]
    }

    fun setSpeed(speed: Int) {
        val ar = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = ar[1]
        this.msbSpeed = ar[0]
    }

    /**
     * The PART_* and DIRECTION_* values overlap numerically (both use 0x01 to 0x03), so a byte
     * takes its meaning only from the field it is stored in.
     */
    companion object {
        /**
         * 停止动作
         */
        const val ACTION_STOP: Byte = 0x00
        const val PART_LEFT: Byte = 0x01
        const val PART_RIGHT: Byte = 0x02
        const val PART_BOTH: Byte = 0x03
        /**肩部前后*/
        const val DIRECTION_SHOULDER_FRONT_BACK: Byte = 0x01
        /**肩部左右*/
        const val DIRECTION_SHOULDER_LEFT_RIGHT: Byte = 0x02
        /**肘部上下*/
        const val DIRECTION_ELBOW_UP_DOWN: Byte = 0x03
        /**肘部旋转*/
        const val DIRECTION_ELBOW_ROTATE: Byte = 0x04
        /**全部*/
        const val DIRECTION_ALL: Byte = 0x05
        const val ACTION_START: Byte = 0x01

    }
}
