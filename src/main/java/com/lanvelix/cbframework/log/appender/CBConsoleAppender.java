package com.lanvelix.cbframework.log.appender;

import android.util.Log;

import com.lanvelix.cbframework.log.CBBaseAppender;
import com.lanvelix.cbframework.log.CBLayout;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.log.CBLoggingEvent;

/**
 * 输出到系统日志(logcat)
 */
public class CBConsoleAppender extends CBBaseAppender {
  private static final String TAG = "cbframework";

  public CBConsoleAppender(CBLayout layout) {
    super(layout);
  }

  @Override
  public void close() {
    // logcat holds no resource of this appender
  }

  @Override
  public void doAppend(CBLoggingEvent loggingEvent) {
    int priority;
    switch (loggingEvent.getLevel()) {
    case CBLogger.ERROR:
      priority = Log.ERROR;
      break;
    case CBLogger.INFO:
      priority = Log.INFO;
      break;
    default:
      priority = Log.DEBUG;
      break;
    }
    Log.println(priority, TAG, layout.format(loggingEvent));
  }
}
