package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Infrared self-check listener where each emitter and each receiver has its own status argument.
 * The receive check uses three states, 0, 1 and 2, while the send check uses two, 0 and 1, so one
 * set of constants cannot serve both.
 */
interface InfraredRedCheckListener : HardWareListener {
    /**
     * 红外线发送检测回调
     *
     * @param left_one_status
     * 左边第一个红外线发射探头  0 正常 1异常
     * @param left_two_status
     * 左边第二个红外线发射探头  0 正常 1异常
     * @param middle_status
     * 中间的红外线发射探头  0 正常 1异常
     * @param right_one_status
     * 右边第一个红外线发射探头  0 正常 1异常
     * @param right_two_status
     * 右边第二个红外线发射探头  0 正常 1异常
     */
    fun onInfraredRedSendCheck(left_one_status: Int, left_two_status: Int, middle_status: Int, right_one_status: Int,
                               right_two_status: Int)

    /**
     * 三个红外线接受检测回调
     *
     * @param receive_head1
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     * @param receive_head2
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     * @param receive_head3
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     * @param receive_head4
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     * @param receive_head5
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     * @param receive_head6
     * 红外线接收传感器检测状态 0未检测 ，1 检测正常，2检测异常
     */
    fun onInfraredRedReceiveCheck(receive_head1: Int, receive_head2: Int, receive_head3: Int, receive_head4: Int, receive_head5: Int, receive_head6: Int)
}
