/*
 * Holds a preset gesture command for the chosen hand part with mode 6 and no speed or angle bytes.
 * Part, direction and action are stored as passed, with no range check.
 */
package com.veldevel.opensdk.function.beans.finger

class CombinationFingerMotion(part: Byte, direction: Byte, action: Byte) {
    var part: Byte = part
    var direction: Byte = direction
    var action: Byte = action
    val mode = 6.toByte()

    companion object {
        @JvmField
        val ACTION_STOP = 0.toByte()

        @JvmField
        val PART_LEFT = 1.toByte()

        @JvmField
        val PART_RIGHT = 2.toByte()

        @JvmField
        val PART_BOTH = 3.toByte()

        // MOTION codes run from 1 to 11 without gaps, and 1 also equals PART_LEFT and
        // ACTION_START, so a value's meaning comes only from the field it is written to.
        @JvmField
        val MOTION_OK = 1.toByte()

        @JvmField
        val MOTION_FIST = 2.toByte()

        @JvmField
        val MOTION_STRETCH_FINGER = 3.toByte()

        @JvmField
        val MOTION_V = 4.toByte()

        @JvmField
        val MOTION_THUMB = 5.toByte()

        @JvmField
        val MOTION_MIDDLE_FINGER = 6.toByte()

        @JvmField
        val MOTION_LITTLE_FINGER = 7.toByte()

        @JvmField
        val MOTION_LOVE = 8.toByte()

        @JvmField
        val MOTION_NUM1 = 9.toByte()

        @JvmField
        val MOTION_NUM3 = 10.toByte()

        @JvmField
        val MOTION_NUM4 = 11.toByte()

        @JvmField
        val ACTION_START = 1.toByte()
    }
}
