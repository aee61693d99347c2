package com.lanvelix.cbframework.log;

/**
 * 日志事件的文本布局
 */
public abstract class CBLayout {
  public abstract String format(CBLoggingEvent loggingEvent);
}
