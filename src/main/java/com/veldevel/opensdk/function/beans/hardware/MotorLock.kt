/*
 * Carries one motor lock request: part picks the body part and isOpen takes LOCK or UNLOCK, with
 * the same part codes as MotorDefend.
 */
package com.veldevel.opensdk.function.beans.hardware

/**
 * 电机锁步
 */
class MotorLock(var part: Byte, var isOpen: Byte)
{
	companion object
	{
		const val UNLOCK: Byte = 0
		// PART_HEAD_AND_NECK (0x03) equals PART_HEAD | PART_NECK, and PART_BOTH_HAND (0x13) equals
		// 0x11 | 0x12.
		const val PART_HEAD: Byte = 0x01
		const val PART_NECK: Byte = 0x02
		const val PART_HEAD_AND_NECK: Byte = 0x03
		const val PART_LEFT_HAND: Byte = 0x11
		const val PART_RIGHT_HAND: Byte = 0x12
		const val PART_BOTH_HAND: Byte = 0x13
		const val PART_WHEEL: Byte = 0x21
		const val LOCK: Byte = 0x01
	}
}
