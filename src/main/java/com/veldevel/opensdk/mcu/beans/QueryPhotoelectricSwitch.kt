package com.veldevel.opensdk.mcu.beans

/**
 * Optocoupler check (OPTOCOUPLER_CHECK_TO_APP): the code discs of the four wheels and the two head motors, 0 when not reported.
 */
class QueryPhotoelectricSwitch {
    /**
     * Held as Bytes, unlike the Int fields of the other checks.
     */
    var left_wing_front: Byte = 0
    var left_wing_back: Byte = 0
    var right_wing_front: Byte = 0
    var right_wing_back: Byte = 0
    var head_horizontal: Byte = 0
    var head_vertical: Byte = 0
}
