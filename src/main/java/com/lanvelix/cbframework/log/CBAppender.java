package com.lanvelix.cbframework.log;

/**
 * 日志输出目的地
 */
public interface CBAppender {
  void doAppend(CBLoggingEvent loggingEvent);

  void close();
}
