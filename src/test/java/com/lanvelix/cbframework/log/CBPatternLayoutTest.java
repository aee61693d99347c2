package com.lanvelix.cbframework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CBPatternLayoutTest {

	@Test
	public void loggerLineIsFormattedByTheShippedPattern() {
		final CBPatternLayout layout = new CBPatternLayout("%d %p [%t] %c: %m%n");
		final List<String> lines = new ArrayList<String>();
		CBLogger.INSTANCE.addAppender(new CBBaseAppender(layout) {
			@Override
			public void doAppend(CBLoggingEvent loggingEvent) {
				lines.add(layout.format(loggingEvent));
			}

			@Override
			public void close() {
				lines.clear();
			}
		});
		CBLogger.INSTANCE.setLevel(CBLogger.INFO | CBLogger.ERROR);

		CBLogger.d("not logged at this level");
		CBLogger.e("下载失败 100%");

		assertEquals(1, lines.size());
		String line = lines.get(0);
		assertTrue(line, line.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2},\\d{3} ERROR \\["
				+ Thread.currentThread().getName() + "\\] " + CBPatternLayoutTest.class.getName() + ": 下载失败 100%\n"));
		assertEquals("[INFO] x%", new CBPatternLayout("[%p] %m%%").format(new CBLoggingEvent(CBLogger.INFO, "x", null)));
	}
}
