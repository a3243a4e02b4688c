/*
 * Converts soft filter states to and from native integers, where CLOSE is 0 and OPEN is 2.
 */
package org.dramedex;

import java.util.NoSuchElementException;

/** States of the soft filter, with their native values. */
public enum SoftFilterType {
  CLOSE(0), OPEN(2);
  private final int mValue;

  public int toNative()
  {
    return mValue;
  }

  SoftFilterType(int value)
  {
    mValue = value;
  }

  public static SoftFilterType fromNative(int value)
  {
    SoftFilterType[] values = values();
    for (SoftFilterType code : values) {
      if (code.mValue == value) {
        return code;
      }
    }
    // Any value without a constant, including 1, throws NoSuchElementException.
    throw new NoSuchElementException();
  }
}
