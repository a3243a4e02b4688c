/*
 * A plain mutable byte holder; sensorNumber, ack_flag and point_tag start at 1, 1 and 3, and the
 * two quality bytes start at zero.
 */
package com.veldevel.opensdk.function.beans.hardware;

public class QueryPressSensor {
    private static final byte commandMode = (byte) 0x82;
    private static final byte QueryPressSensor = 5;
    public byte sensorNumber = 1;
    public byte ack_flag = 1;
    public byte point_tag = 3;
    public byte qualityMsb;
    public byte qualityLsb;
}
