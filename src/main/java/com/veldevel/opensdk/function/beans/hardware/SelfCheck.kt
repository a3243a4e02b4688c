/*
 * Describes one self-check item: type names the component from the TYPE_ codes, and status holds
 * the result, which defaults to -1 (byte 0xFF) when not given.
 */
package com.veldevel.opensdk.function.beans.hardware

class SelfCheck(var type: Byte, var status: Byte = (-1).toByte())
{

	companion object
	{
		// The TYPE_ codes run without gaps from 0x01 up to TYPE_COMPASS at 0x13.
		const val TYPE_ROBOT_START = 0x01.toByte()
		const val TYPE_ROBOT_END = 0x02.toByte()
		const val TYPE_HEAD_VERTICAL = 0x03.toByte()
		const val TYPE_HEAD_HORIZONTAL = 0x04.toByte()
		const val TYPE_HAND_LEFT = 0x05.toByte()
		const val TYPE_HAND_RIGHT = 0x06.toByte()
		const val TYPE_WHEEL = 0x07.toByte()
		const val TYPE_TOUCH_SENSOR = 0x08.toByte()
		const val TYPE_LED_light = 0x09.toByte()
		const val TYPE_GYROSCOPE = 0x0A.toByte()
		const val TYPE_INFRARED = 0x0B.toByte()
		const val TYPE_BOTTOM_HEAD_COMMU = 0x0C.toByte()
		const val TYPE_HAND_LEFT_OPTO = 0x0D.toByte()
		const val TYPE_HAND_RIGHT_OPTO = 0x0E.toByte()
		const val TYPE_HEAD_HORIZONTAL_OPTO = 0x0F.toByte()
		const val TYPE_HEAD_VERTICAL_OPTO = 0x10.toByte()
		const val TYPE_LED_SCREEN = 0x11.toByte()
		const val TYPE_LOCATION_VISION = 0x12.toByte()

		const val TYPE_COMPASS = 0x13.toByte()

		// STATUS_ALL and STATUS_PCBA are Byte, while STATUS_START, STATUS_END and STATUS_NONE are
		// Int, so comparing them with the Byte status field needs toByte or toInt first.
		const val STATUS_ALL = 1.toByte()
		const val STATUS_PCBA = 2.toByte()

		const val STATUS_START = 1
		const val STATUS_END = 0
		const val STATUS_NONE = -1
	}
}
