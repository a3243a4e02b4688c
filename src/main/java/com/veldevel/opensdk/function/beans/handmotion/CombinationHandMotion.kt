/*
 * Holds one combination arm motion with mode 6. Here direction carries one of the MOTION_* codes
 * rather than a joint, and action starts or stops that motion. The constructor takes no speed, so
 * msbSpeed and lsbSpeed keep their defaults of 0x01 and 0x03 unless a caller assigns those fields
 * directly. Every field here is a var, mode included, while the angle-based classes declare mode
 * as a val.
 */
package com.veldevel.opensdk.function.beans.handmotion

/**
 * 组合动作（如 挥手） mode=6
 * ACTION_START 开始动作 ACTION_STOP 停止动作
 * PART_LEFT 左手 PART_RIGHT 右手 PART_BOTH 双手（左右手模式都相同）
 * MOTION_WAVE 挥手  MOTION_STRETCH_SIDE 伸手式横  MOTION_STRETCH_FRONT 伸手式竖
 *
 */
class CombinationHandMotion(part: Byte, direction: Byte, action: Byte) {
    /**
     * mode=6
     */
    var mode: Byte = 0x06
    /**
     * ACTION_START 开始动作 其他 停止动作
     */
    var action: Byte = 0x00
    /**
     * 速度高字节
     */
    var msbSpeed: Byte = 0x01
    /**
     * 速度低字节
     */
    var lsbSpeed: Byte = 0x03
    /**
     *  左手右手
     */
    var part: Byte = 0x00
    /**
     * 对应相关动作标志
     */
    var direction: Byte = 0x00

    /**
     * This block must come after the property declarations so the constructor arguments replace
     * the defaults rather than being replaced by them. The speed fields are left untouched.
     */
    init {
        this.part = part
        this.direction = direction
        this.action = action
    }

    /**
     * The MOTION_* codes are sparse and not listed in numeric order; for example, 0x24 and 0x25
     * appear after 0x36. Check a new code against the whole list before adding it. Codes such as
     * 0x02 and 0x03 also equal PART_RIGHT and PART_BOTH, so only the field a byte is written to
     * tells them apart.
     */
    companion object {
        /**
         * 停止动作
         */
        const val ACTION_STOP: Byte = 0x00
        const val PART_LEFT: Byte = 0x01
        const val PART_RIGHT: Byte = 0x02
        const val PART_BOTH: Byte = 0x03

        /**
         * 挥手
         */
        const val MOTION_WAVE: Byte = 0x02
        /**
         * 向侧面伸手
         */
        const val MOTION_STRETCH_SIDE: Byte = 0x03
        /**
         * 往前伸手
         */
        const val MOTION_STRETCH_FRONT: Byte = 0x04
        /**
         * 伸手y1
         */
        const val MOTION_HAND_FORWARD1: Byte = 0x06
        /**
         * 双手举向天空
         */
        const val MOTION_RAISE_HAND: Byte = 0x07
        /**
         * 垂手落下1
         */
        const val MOTION_DROP_HAND1: Byte = 0x09
        /**
         * 垂手落下2
         */
        const val MOTION_DROP_HAND2: Byte = 0x0A
        /**
         * 防御姿势
         */
        const val MOTION_DEFEND: Byte = 0x0C
        /**
         * 手臂伸展型1
         */
        const val MOTION_OPEN_ARM: Byte = 0x0F
        /**
         * 垂手落下3
         */
        const val MOTION_DROP_HAND3: Byte = 0x11
        /**
         * 右高左窄型
         */
        const val MOTION_STRETCH_HIGH_NARROW: Byte = 0x12
        /**
         * 右低左窄型
         */
        const val MOTION_STRETCH_FLAT_NARROW: Byte = 0x13
        /**
         * 右高左宽型
         */
        const val MOTION_STRETCH_HIGH_WIDE: Byte = 0x14
        /**
         * 右低左宽型
         */
        const val MOTION_STRETCH_FLAT_WIDE: Byte = 0x15
        /**
         * 左右手伸手
         */
        const val MOTION_HAND_HAND: Byte = 0x19
        /**
         * 欢呼
         */
        const val MOTION_CHEER: Byte = 0x1A
        /**
         * 伸手y2
         */
        const val MOTION_HAND_FORWARD2: Byte = 0x1B
        /**
         * 肌肉秀
         */
        const val MOTION_MUSCLE: Byte = 0x1d
        /**
         * 伸手y3
         */
        const val MOTION_HAND_FORWARD3: Byte = 0x1E
        /**
         * 伸手y4
         */
        const val MOTION_HAND_READY: Byte = 0x32
        /**
         * 伸手y5
         */
        const val MOTION_HAND_RIGHT_WALK: Byte = 0x33
        /**
         * 双手抱头
         */
        const val MOTION_HAND_HEAD: Byte = 0x34
        /**
         * 扩胸运动
         */
        const val MOTION_HAND_EXPAND_CHEST: Byte = 0x35
        /**
         * 伸手y6
         */
        const val MOTION_HAND_GLIDE: Byte = 0x36
        /**
         * OK手势
         */
        const val MOTION_HAND_OK: Byte = 0x24
        /**
         * V手势
         */
        const val MOTION_HAND_V: Byte = 0x25
        /**
         * 开始动作
         */
        const val ACTION_START: Byte = 0x01

    }
}
