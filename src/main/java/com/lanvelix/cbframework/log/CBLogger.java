/*
 * Routes log messages to registered appenders, filtered by a bitmask level held on the single
 * INSTANCE. The static d, i, e and t methods test that mask, and when the matching bit is set they
 * call the synchronized dispatch. dispatch wraps the text in a CBLoggingEvent and hands it to each
 * appender in registration order. The level starts at OFF, so nothing is emitted until setLevel
 * and addAppender have been called, as CBLogCfg does.
 */
package com.lanvelix.cbframework.log;

import com.lanvelix.cbframework.common.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public enum CBLogger {
  INSTANCE;

  private List<CBAppender> appenders = new ArrayList<CBAppender>();
  private int level = OFF;

  /**
   * Levels are bit flags combined with OR: a level of DEBUG|ERROR = 12 passes d (12 & 4 = 4) and e
   * (12 & 8 = 8) but drops i (12 & 2 = 0); ALL = 255 sets every bit.
   */
  public static final int OFF = 0;
  public static final int INFO = 2;
  public static final int DEBUG = 4;
  public static final int ERROR = 8;
  public static final int ALL = 255;

  private static String stackTraceToString(Throwable throwable) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // The trace is printed into an in-memory buffer and turned back into a String with the
    // platform default charset.
    throwable.printStackTrace(new PrintStream(outputStream));
    IoUtil.closeQuietly(outputStream);
    return new String(outputStream.toByteArray());
  }

  private synchronized void dispatch(int level, String message) {
    // The new Throwable records the call stack at dispatch time inside the event.
    CBLoggingEvent loggingEvent = new CBLoggingEvent(level, message, new Throwable());
    for (CBAppender appender : appenders) {
      appender.doAppend(loggingEvent);
    }
  }

  public static void d(String message) {
    if ((INSTANCE.level & DEBUG) > 0) {
      INSTANCE.dispatch(DEBUG, message);
    }
  }

  public static void e(String message) {
    if ((INSTANCE.level & ERROR) > 0) {
      INSTANCE.dispatch(ERROR, message);
    }
  }

  public static void e(String message, Exception throwable) {
    if ((INSTANCE.level & ERROR) > 0) {
      // A null throwable leaves the message unchanged; otherwise the stack trace is appended after
      // a newline.
      message = (throwable != null ? message + "\n" + stackTraceToString(throwable) : message);
      INSTANCE.dispatch(ERROR, message);
    }
  }

  public static void i(String message) {
    if ((INSTANCE.level & INFO) > 0) {
      INSTANCE.dispatch(INFO, message);
    }
  }

  public static void t(Throwable throwable) {
    // Passes when either the DEBUG or the ERROR bit is set, and always dispatches at ERROR.
    if ((INSTANCE.level & (DEBUG | ERROR)) > 0) {
      INSTANCE.dispatch(ERROR, stackTraceToString(throwable));
    }
  }

  public void addAppender(CBAppender appender) {
    this.appenders.add(appender);
  }

  public void setLevel(int level) {
    this.level = level;
  }
}
