package com.veldevel.opensdk.mcu.beans

/**
 * Infrared receiver check (IR_RECEIVER_CHECK_TO_APP): how many receivers answered and each one's state (0 not checked, 1 normal, 2 abnormal).
 */
class QueryIRReceiveStatus {
    /**
     * Six head fields. One that is never set keeps 0, which means not checked.
     */
    var receive_number: Int = 0
    var receive_head1: Int = 0
    var receive_head2: Int = 0
    var receive_head3: Int = 0
    var receive_head4: Int = 0
    var receive_head5: Int = 0
    var receive_head6: Int = 0
}
