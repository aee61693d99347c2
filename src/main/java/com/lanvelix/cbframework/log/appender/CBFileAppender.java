/*
 * Appends formatted log events as lines to log/log.txt under the application's files directory.
 * The stream is opened once in the constructor in append mode, so output from earlier runs is
 * kept, and each doAppend writes one line and flushes it.
 */
package com.lanvelix.cbframework.log.appender;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.log.CBBaseAppender;
import com.lanvelix.cbframework.log.CBLayout;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.log.CBLoggingEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CBFileAppender extends CBBaseAppender {
  private OutputStream outputStream;
  private CBLayout layout;

  public CBFileAppender(CBLayout layout) {
    super(layout);
    try {
      String path = FrameworkManager2.getApplication().getFilesDir() + "/log/";
      File logDir = new File(path);
      // mkdirs creates the log directory on first use and has no effect if it already exists.
      logDir.mkdirs();
      path = path + "log.txt";
      outputStream = new FileOutputStream(path, true);
    } catch (FileNotFoundException e) {
      // If the file cannot be opened the error goes through CBLogger and outputStream stays null.
      CBLogger.t(e);
    }

    this.layout = layout;
  }

  @Override
  public void close() {
    try {
      outputStream.close();
    } catch (IOException e) {
      CBLogger.t(e);
    }
  }

  @Override
  public void doAppend(CBLoggingEvent loggingEvent) {
    String message = layout.format(loggingEvent);
    try {
      outputStream.write(message.getBytes());
      outputStream.write("\n".getBytes());
      outputStream.flush();
    } catch (Exception e) {
      // Write failures go to standard error rather than CBLogger, since logging from here would
      // dispatch back into this same appender.
      e.printStackTrace();
    }
  }
}
