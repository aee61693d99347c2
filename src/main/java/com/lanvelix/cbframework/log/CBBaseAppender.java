package com.lanvelix.cbframework.log;

/**
 * 按布局格式化日志事件的输出目的地
 */
public abstract class CBBaseAppender implements CBAppender {
  protected final CBLayout layout;

  public CBBaseAppender(CBLayout layout) {
    this.layout = layout;
  }
}
