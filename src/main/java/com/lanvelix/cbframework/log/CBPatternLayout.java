package com.lanvelix.cbframework.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 模式布局(同log4j的写法)：%d 时间(可带格式，如%d{HH:mm:ss})，%p 级别，%t 线程，%c 类别，
 * %m 消息，%n 换行，%% 百分号。其余字符原样输出。
 */
public class CBPatternLayout extends CBLayout {
  public static final String DEFAULT_PATTERN = "%m%n";
  private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss,SSS";

  private final String pattern;

  public CBPatternLayout() {
    this(DEFAULT_PATTERN);
  }

  public CBPatternLayout(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public String format(CBLoggingEvent event) {
    StringBuilder sb = new StringBuilder();
    int length = pattern.length();
    for (int i = 0; i < length; i++) {
      char c = pattern.charAt(i);
      if (c != '%' || i + 1 >= length) {
        sb.append(c);
        continue;
      }
      char conversion = pattern.charAt(++i);
      switch (conversion) {
      case 'd': {
        String dateFormat = DEFAULT_DATE_FORMAT;
        int close = pattern.indexOf('}', i + 1);
        if (i + 1 < length && pattern.charAt(i + 1) == '{' && close != -1) {
          dateFormat = pattern.substring(i + 2, close);
          i = close;
        }
        sb.append(new SimpleDateFormat(dateFormat, Locale.CHINA).format(new Date(event.getTimeStamp())));
        break;
      }
      case 'p':
        sb.append(event.getLevelName());
        break;
      case 't':
        sb.append(event.getThreadName());
        break;
      case 'c':
        sb.append(event.getCategory());
        break;
      case 'm':
        sb.append(event.getMessage());
        break;
      case 'n':
        sb.append('\n');
        break;
      case '%':
        sb.append('%');
        break;
      default:
        sb.append('%').append(conversion);
        break;
      }
    }
    return sb.toString();
  }
}
