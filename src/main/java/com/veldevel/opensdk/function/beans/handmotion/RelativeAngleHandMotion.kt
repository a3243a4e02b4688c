/*
 * Holds one arm command with mode fixed at 2. Its part, direction, action, angle and speed bytes
 * are laid out and filled exactly as in AbsoluteAngleHandMotion. The action field carries a
 * movement sense taken from the ACTION_* constants, where 0 means stop.
 */
package com.veldevel.opensdk.function.beans.handmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 模式2,增量角度动作,mode=2
 * ACTION_STOP 停止动作
 * PART_LEFT 左手 PART_RIGHT 右手 PART_BOTH 双手（左右手模式、方向、角度都相同）
 * DIRECTION_SHOULDER_LEFT_RIGHT 肩部左右;DIRECTION_SHOULDER_FRONT_BACK 肩部前后;
 * DIRECTION_ELBOW_UP_DOWN  肘部上下 ;DIRECTION_ELBOW_ROTATE 肘部旋转 ;
 * DIRECTION_ALL 全部
 */
class RelativeAngleHandMotion(part: Byte, direction: Byte, action: Byte, speed: Int, angle: Int) {
    /**
     * mode=2
     */
    val mode: Byte = 0x02

    /**
     * 动作方向，停止动作=0
     */
    var action: Byte = 0x00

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
     * This block has to follow the property declarations because initializers run top to bottom.
     * Each Int is split into a two-element array, with element 0 stored as the high byte and
     * element 1 as the low byte.
     */
    init {
        this.part = part
        this.direction = direction
        var ar = ConvertUtils.integerToByteArray(angle, 2)
        lsbAngle = ar[1]
        msbAngle = ar[0]
        ar = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = ar[1]
        msbSpeed = ar[0]
        this.action = action
    }

    /**
     * Changes only the angle bytes and leaves part, direction, action and speed as they are.
     * setSpeed below does the same for the speed pair.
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
     * DIRECTION_* and PART_* share the values 0x01 to 0x03, so a byte's meaning depends on whether
     * it is passed as part or as direction.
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

        /**
         * The action byte is reused across joints. 0x01 stands for up, left or anticlockwise and
         * 0x02 for down, right or clockwise, so ACTION_UP, ACTION_LEFT and ACTION_ANTICLOCKWISE
         * produce the identical byte. Which sense applies is fixed by the direction field, and
         * 0x00 (ACTION_STOP) never means a movement.
         */
        const val ACTION_UP: Byte = 0x01
        const val ACTION_LEFT: Byte = 0x01
        const val ACTION_ANTICLOCKWISE: Byte = 0x01
        const val ACTION_CLOCKWISE: Byte = 0x02
        const val ACTION_RIGHT: Byte = 0x02
        const val ACTION_DOWN: Byte = 0x02

    }
}
