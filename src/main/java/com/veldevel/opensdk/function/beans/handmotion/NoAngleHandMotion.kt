package com.veldevel.opensdk.function.beans.handmotion

import com.veldevel.opensdk.mcu.utils.ConvertUtils

/**
 * 模式1,无角度动作,mode=1
 * ACTION_STOP 停止动作
 * PART_LEFT 左手 PART_RIGHT 右手 PART_BOTH 双手（左右手模式、方向都相同）
 * DIRECTION_SHOULDER_FRONT_BACK 肩部前后 DIRECTION_SHOULDER_LEFT_RIGHT 肩部左右
 * DIRECTION_ELBOW_UP_DOWN  肘部上下 DIRECTION_ELBOW_ROTATE 肘部旋转
 * DIRECTION_ALL 全部 （根据具体情况定）
 * ACTION_UP 向上或ACTION_DOWN 向下, ACTION_LEFT或ACTION_RIGHT, ACTION_ANTICLOCKWISE或ACTION_CLOCKWISE
 */
class NoAngleHandMotion(part: Byte, direction: Byte, action: Byte, speed: Int) {
    /**
     * NoAngleArm mode byte = 0x01
     */
    val mode: Byte = 0x01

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
     * 速度低字节
     */
    var lsbSpeed: Byte = 0x00
    /**
     * 速度高字节
     */
    var msbSpeed: Byte = 0x00

    /**
     * This class has no angle fields, so only the speed is split, high byte from ar[0] and low
     * byte from ar[1].
     */
    init {
        this.part = part
        this.direction = direction
        val ar = ConvertUtils.integerToByteArray(speed, 2)
        lsbSpeed = ar[1]
        msbSpeed = ar[0]
        this.action = action
    }

    /**
     * This changes only the speed bytes, so a motion in progress can be given a new speed without
     * rebuilding part, direction or action.
     */
    fun setSpeed(speed: Int) {
        val ar = ConvertUtils.integerToByteArray(speed, 2)
        this.lsbSpeed = ar[1]
        this.msbSpeed = ar[0]
    }

    companion object {
        /**
         * 停止动作
         */
        const val ACTION_STOP: Byte = 0x00
        /**
         * PART_BOTH is 0x03, which matches PART_LEFT or PART_RIGHT as bit flags.
         */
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
        /**全部（根据具体情况定）*/
        const val DIRECTION_ALL: Byte = 0x05
        /**
         * The action values are shared by opposite pairs: 0x01 means up, left or anticlockwise and
         * 0x02 means down, right or clockwise, read by the chosen direction joint, and 0x00 stops.
         */
        const val ACTION_UP: Byte = 0x01
        const val ACTION_LEFT: Byte = 0x01
        const val ACTION_ANTICLOCKWISE: Byte = 0x01
        const val ACTION_CLOCKWISE: Byte = 0x02
        const val ACTION_RIGHT: Byte = 0x02
        const val ACTION_DOWN: Byte = 0x02

    }
}
