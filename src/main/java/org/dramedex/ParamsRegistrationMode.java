/*
 * Maps registration modes to and from native integers, where fromNative scans the constants for
 * the stored value.
 */
package org.dramedex;

import java.util.NoSuchElementException;

/**
 * Registration modes between the depth and color streams, with their native values.
 */
public enum ParamsRegistrationMode {
  OFF(0), DEPTH_TO_COLOR(1), USE_DISTORTION_PARAMS_D2C(2);
  private final int mValue;

  public int toNative()
  {
    return mValue;
  }

  ParamsRegistrationMode(int value)
  {
    mValue = value;
  }

  public static ParamsRegistrationMode fromNative(int value)
  {
    ParamsRegistrationMode[] values = values();
    for (ParamsRegistrationMode code : values) {
      if (code.mValue == value) {
        return code;
      }
    }
    // An unmatched integer, such as 3, throws NoSuchElementException without a message.
    throw new NoSuchElementException();
  }
}
