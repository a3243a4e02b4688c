/*
 * Holds one motor-protection setting as a body-part code plus an open/close byte, with the allowed
 * values for both fields kept in the companion.
 */
package com.veldevel.opensdk.function.beans.hardware

/**
 * 电机锁步
 */
class MotorDefend(var part: Byte, var isOpen: Byte)
{
	companion object
	{
		// CLOSE and OPEN go in isOpen and the PART_ codes go in part; 0x03 and 0x13 are the
		// bitwise OR of the two single codes in their group.
		const val CLOSE: Byte = 0
		const val PART_HEAD: Byte = 0x01
		const val PART_NECK: Byte = 0x02
		const val PART_HEAD_AND_NECK: Byte = 0x03
		const val PART_LEFT_HAND: Byte = 0x11
		const val PART_RIGHT_HAND: Byte = 0x12
		const val PART_BOTH_HAND: Byte = 0x13
		const val PART_WHEEL: Byte = 0x21
		const val OPEN: Byte = 0x01
	}
}
