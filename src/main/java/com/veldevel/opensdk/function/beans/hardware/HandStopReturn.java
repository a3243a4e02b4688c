/*
 * Holds mutable status bytes for a reply record; toString prints only the two hand status fields.
 */
package com.veldevel.opensdk.function.beans.hardware;

public class HandStopReturn {
	private static final byte commandMode = (byte) 0x81;
	private static final byte hand_group_motor = 8;
	private static final byte QueryMotorStatus = 8;
	private static final byte motorMode = (byte) 11;

	/**
	 * (byte) 0xff is -1 in Java's signed byte, so a status that was never set prints as -1.
	 */
	public byte left_hand_status = (byte) 0xff;
	public byte right_hand_status = (byte) 0xff;
	public byte left_finger_status = (byte) 0xff;
	public byte right_finger_status = (byte) 0xff;
	public byte ack_flag = 0x01;
	public byte point_tag = 0x02;

	@Override
	public String toString() {
		return "HandStopReturn{" +
				"left_hand_status=" + left_hand_status +
				", right_hand_status=" + right_hand_status +
				'}';
	}
}
