package com.veldevel.opensdk.mcu.beans

/**
 * Infrared emitter check (IR_SEND_CHECK_TO_APP): 0 normal, 1 abnormal for each emitter.
 */
class QueryIRSender {
    /**
     * 0 means normal, so an emitter that is never set looks normal.
     */
    var left_one_status: Int = 0
    var left_two_status: Int = 0
    var middle_status: Int = 0
    var right_one_status: Int = 0
    var rihgt_two_status: Int = 0
}
