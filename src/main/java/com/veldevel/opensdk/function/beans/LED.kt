package com.veldevel.opensdk.function.beans

/**
 * LED control (FuncConstant.LED_CONTROLL): which lights, their mode, and the blink rate and
 * random number bytes that the MCU's LED command carries.
 */
class LED(var part: Byte, var mode: Byte, var rate: Byte, var randomNumber: Byte) {
    companion object {
        /**
         * Values for the part and mode bytes. PART_ALL and MODE_CLOSE are both 0x00 but belong to
         * different fields.
         */
        const val PART_ALL: Byte = 0x00
        const val MODE_CLOSE: Byte = 0x00
        const val MODE_RED: Byte = 0x01
        const val MODE_GREEN: Byte = 0x02
        const val MODE_BLUE: Byte = 0x03
        const val MODE_WHITE: Byte = 0x04
    }
}
