package org.dramedex;

import java.util.NoSuchElementException;

/**
 * Input formats of the depth, IR and color streams, with their native values.
 * Depth and IR formats share native values, so fromNative returns the first match.
 */
public enum StreamInputFormat {
  DEPTH_FORMAT_16_BIT(0), DEPTH_FORMAT_10_BIT(2), 
  DEPTH_FORMAT_11_BIT(3), DEPTH_FORMAT_12_BIT(4), 
  /**
   * These reuse depth values 0 and 2, so fromNative never returns an IR constant.
   */
  IR_FORMAT_16_BIT(0), IR_FORMAT_10_BIT(2), 
  COLOR_FORMAT_YUV422(5), COLOR_FORMAT_MJPEG(8); 

  private final int mValue;

  StreamInputFormat(int value)
  {
    mValue = value;
  }

  public int toNative()
  {
    return mValue;
  }

  /**
   * For 0 this returns DEPTH_FORMAT_16_BIT, not IR_FORMAT_16_BIT, because declaration order
   * decides the match.
   */
  public static StreamInputFormat fromNative(int value)
  {
    StreamInputFormat[] values = StreamInputFormat.values();
    for (StreamInputFormat code : values) {
      if (code.mValue == value) {
        return code;
      }
    }
    String msg = String.format("Unknown video stream input format: %d", value);
    throw new NoSuchElementException(msg);
  }
}
