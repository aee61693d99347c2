/*
 * Reads logging settings from the cbframework_log raw XML resource and configures CBLogger from
 * them. The work happens in the enum constructor, which runs once when the class is first
 * initialized; calling the empty initialization() is what triggers it. The logger/level,
 * logger/format, logger/isConsoleLog and logger/isFileLog elements set the level mask, the pattern
 * layout and which appenders are added. Both appenders share one layout instance.
 */
package com.lanvelix.cbframework.log.config;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.log.CBPatternLayout;
import com.lanvelix.cbframework.log.appender.CBConsoleAppender;
import com.lanvelix.cbframework.log.appender.CBFileAppender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public enum CBLogCfg {

  INSTANCE;

  private CBLogCfg() {
    InputStream is = null;
    try {
      try {
        is = FrameworkManager2.getApplication().getResources().openRawResource(R.raw.cbframework_log);// 加载资源
        SAXReader reader = new SAXReader();
        Document document = reader.read(is);
        Element element = document.getRootElement();
        int logLevel = CBLogger.OFF;

        Element levelElement = (Element) element.selectSingleNode("logger/level");

        // Level text is matched by substring after upper-casing, so "info, error" becomes
        // INFO|ERROR = 2|8 = 10; a missing or empty element leaves the level OFF.
        if (levelElement != null && !"".equalsIgnoreCase(levelElement.getText()) ) {
          String levelStr =levelElement.getText().toUpperCase(Locale.CHINA);
          if (levelStr.indexOf("INFO") != -1)
            logLevel |= CBLogger.INFO;
          if (levelStr.indexOf("DEBUG") != -1)
            logLevel |= CBLogger.DEBUG;
          if (levelStr.indexOf("ERROR") != -1)
            logLevel |= CBLogger.ERROR;
        }

        
        // The level is set before any appender exists, so errors logged while appenders are being
        // created reach only the appenders already added.
        CBLogger.INSTANCE.setLevel(logLevel);
        CBPatternLayout layout = null; 
        Element formatElement = (Element) element.selectSingleNode("logger/format");
        String formatStr = null;
        if(formatElement!=null && !"".equalsIgnoreCase(formatElement.getText())){
          formatStr =formatElement.getText();
        }
        // An absent or empty format falls back to the default CBPatternLayout constructor.
        if (formatStr==null||"".equals(formatStr)) {
        	 layout = new CBPatternLayout();
        }else{
        	 layout = new CBPatternLayout(formatStr);	
        }
        boolean isConsoleLog = false; 
        Element isConsoleLogElement = (Element) element.selectSingleNode("logger/isConsoleLog");
        // Only the text "true", in any case, enables an appender; any other text or a missing
        // element leaves it off.
        if(isConsoleLogElement!=null && "true".equalsIgnoreCase(isConsoleLogElement.getText())){
          isConsoleLog =true;
        }
        if (isConsoleLog) {
          CBLogger.INSTANCE.addAppender(new CBConsoleAppender(layout));
        }
        boolean isFileLog = false; 
        Element isFileLogElement = (Element) element.selectSingleNode("logger/isFileLog");
        if(isFileLogElement!=null && "true".equalsIgnoreCase(isFileLogElement.getText())){
          isFileLog =true;
        }
        if (isFileLog) {
          CBLogger.INSTANCE.addAppender(new CBFileAppender(layout));
        }
      } catch (Exception e) {
        // Failures are logged through CBLogger, which emits them only if the level and some
        // appender were set before the failure.
        CBLogger.t(e);
      }
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        CBLogger.t(e);
      }
    }
  }

  public static void initialization() {
  }
}
