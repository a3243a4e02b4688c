package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Optocoupler check results arrive as raw Bytes. The top callback covers the two head motors and
 * the bottom callback covers the four chassis encoders.
 */
interface OptocouplerCheckListener : HardWareListener {
    /**
     * @param head_horizontal
     * 水平电机的光电码盘
     *
     * @param head_vertical
     * 俯仰电机的光电码盘
     */
    fun topOptocouplerCheckResult(head_horizontal: Byte, head_vertical: Byte)

    /**
     * 底盘光电码盘检测结果
     *
     * @param left_wing_front
     * 左轮胎（  （-- m|）（--m|）    四轮的78分别是正方向  类似） 前面的光电码盘
     * @param left_wing_back
     * 左轮胎  后面的光电码盘
     * @param right_wing_front
     * 右轮胎  前面的光电码盘
     * @param right_wing_back
     * 右轮胎  后面的光电码盘
     */
    fun btmOptocouplerCheckResult(left_wing_front: Byte, left_wing_back: Byte, right_wing_front: Byte, right_wing_back: Byte)

}
