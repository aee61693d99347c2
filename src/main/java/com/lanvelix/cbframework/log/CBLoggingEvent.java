package com.lanvelix.cbframework.log;

/**
 * 一条日志：级别、消息、时间、线程，以及由调用位置得出的类别(调用CBLogger的类)
 */
public class CBLoggingEvent {
  private final int level;
  private final String message;
  private final long timeStamp;
  private final String threadName;
  private final String category;

  /**
   * @param level CBLogger.INFO / DEBUG / ERROR
   * @param message 消息
   * @param where 在CBLogger中创建的Throwable，其调用栈给出调用位置
   */
  public CBLoggingEvent(int level, String message, Throwable where) {
    this.level = level;
    this.message = message;
    this.timeStamp = System.currentTimeMillis();
    this.threadName = Thread.currentThread().getName();
    this.category = callerOf(where);
  }

  private static String callerOf(Throwable where) {
    if (where != null) {
      for (StackTraceElement element : where.getStackTrace()) {
        if (!element.getClassName().equals(CBLogger.class.getName())) {
          return element.getClassName();
        }
      }
    }
    return CBLogger.class.getName();
  }

  public int getLevel() {
    return level;
  }

  /**
   * INFO、DEBUG、ERROR
   */
  public String getLevelName() {
    switch (level) {
    case CBLogger.INFO:
      return "INFO";
    case CBLogger.DEBUG:
      return "DEBUG";
    case CBLogger.ERROR:
      return "ERROR";
    default:
      return String.valueOf(level);
    }
  }

  public String getMessage() {
    return message;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public String getThreadName() {
    return threadName;
  }

  public String getCategory() {
    return category;
  }
}
