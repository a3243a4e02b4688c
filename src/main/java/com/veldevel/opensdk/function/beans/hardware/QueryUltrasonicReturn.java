/*
 * A plain mutable holder of public byte fields, most of them paired as lsb and msb halves. Each
 * public field starts at -1 except ack_flag and point_tag, which start at 1 and 2.
 */
package com.veldevel.opensdk.function.beans.hardware;

public class QueryUltrasonicReturn {
	private static final byte commandMode = (byte) 0x81;
	private static final byte queryUltrasonicReturn = 9;
	private static final byte   obstacle          = 2;

	/**
	 * Java bytes are signed, so using a value as unsigned needs & 0xff, which turns this -1
	 * default into 255.
	 */
	public byte model_number = -1;
	/**
	 * Each position lists its low byte before its high byte, and every pair below keeps the same
	 * lsb-then-msb order.
	 */
	public byte btm_back_lsb = -1;
	public byte btm_back_msb = -1;
	public byte btm_left1_lsb = -1;
	public byte btm_left1_msb = -1;
	public byte btm_left2_lsb = -1;
	public byte btm_left2_msb = -1;
	public byte btm_front_lsb = -1;
	public byte btm_front_msb = -1;
	public byte btm_right2_lsb = -1;
	public byte btm_right2_msb = -1;
	public byte btm_right1_lsb = -1;
	public byte btm_right1_msb = -1;

	public byte top_left_front_lsb = -1;
	public byte top_left_front_msb = -1;
	public byte top_right_front_lsb = -1;
	public byte top_right_front_msb = -1;

	public byte top_3d_lsb = -1;
	public byte top_3d_msb = -1;
	public byte left1_3d_lsb = -1;
	public byte left1_3d_msb = -1;
	public byte left2_3d_lsb = -1;
	public byte left2_3d_msb = -1;
	public byte left3_3d_lsb = -1;
	public byte left3_3d_msb = -1;
	public byte left4_3d_lsb = -1;
	public byte left4_3d_msb = -1;

	public byte right4_3d_lsb = -1;
	public byte right4_3d_msb = -1;
	public byte right3_3d_lsb = -1;
	public byte right3_3d_msb = -1;
	public byte right2_3d_lsb = -1;
	public byte right2_3d_msb = -1;
	public byte right1_3d_lsb = -1;
	public byte right1_3d_msb = -1;

	public byte ack_flag = 0x01;
	public byte point_tag = 0x02;
}
