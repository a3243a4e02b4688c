/*
 * Routes log messages either to a registered IDrameDexLogCat or to Android logcat, with each level
 * method checking one shared static field and forwarding tag and message to the matching method.
 */
package org.dramedex;

import android.util.Log;

import org.dramedex.android.IDrameDexLogCat;

/**
 * Redirect logging for android. By default it will log to logcat
 */
public class DrameDexLog {
  private static IDrameDexLogCat oniLogcat;

  /**
   * Replaces the redirect for every caller at once, and passing null sends later messages back to
   * logcat.
   */
  public static void setLogRedirect(IDrameDexLogCat logger) {
    oniLogcat = logger;
  }

  public static void v(String tag, String msg) {
    if (oniLogcat != null)
      oniLogcat.verbose(tag, msg);
    else
      Log.v(tag, msg);
  }

  public static void d(String tag, String msg) {
    if (oniLogcat != null)
      oniLogcat.debug(tag, msg);
    else
      Log.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    if (oniLogcat != null)
      oniLogcat.info(tag, msg);
    else
      Log.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    if (oniLogcat != null)
      oniLogcat.warning(tag, msg);
    else
      Log.w(tag, msg);
  }

  public static void e(String tag, String msg) {
    if (oniLogcat != null)
      oniLogcat.error(tag, msg);
    else
      Log.e(tag, msg);
  }
}
