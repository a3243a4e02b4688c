/*
 * Holds twenty-four sensor bytes and does no serialization of its own. Each field defaults to
 * 0xFF, which is the value the other builders in this package drop as unset.
 */
package com.veldevel.opensdk.mcu.beans

/**
 * 每个sensor值范围0~15
 */
class QueryObstacleCommand {
    var data1: Byte = -0x01
    var data2: Byte = -0x01
    var data3: Byte = -0x01
    var data4: Byte = -0x01
    var data5: Byte = -0x01
    var data6: Byte = -0x01
    var data7: Byte = -0x01
    var data8: Byte = -0x01
    var data9: Byte = -0x01
    var data10: Byte = -0x01
    var data11: Byte = -0x01
    var data12: Byte = -0x01
    var data13: Byte = -0x01
    var data14: Byte = -0x01
    var data15: Byte = -0x01
    var data16: Byte = -0x01
    var data17: Byte = -0x01
    var data18: Byte = -0x01
    var data19: Byte = -0x01
    var data20: Byte = -0x01
    var data21: Byte = -0x01
    var data22: Byte = -0x01
    var data23: Byte = -0x01
    var data24: Byte = -0x01
}
