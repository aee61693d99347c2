package com.lanvelix.newmobilebank.crash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanvelix.cbframework.bugreporter.CBBugReporter;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The framework's bug reporter: the report kept from the last run is sent once a session is up, when automatic reporting is on. */
@RunWith(RobolectricTestRunner.class)
public class BugReporterTest {

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void keptReportIsSentOnceTheSessionIsUp() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("bugreport", 0).edit().putBoolean("ISAUTOREPORT", true).putBoolean("ISREPORTED", false)
				.putString("BUGREPORT", "threadName:main\nmessage:boom\n").commit();
		WebPageStage.startApp();
		WebPageStage.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CBBugReporter.isReported();
			}
		});
		assertEquals(1, StandInServer.bank().bugReports().size());
		assertEquals("threadName:main\nmessage:boom\n", StandInServer.bank().bugReports().get(0).getString("BUGREPORT"));
	}
}
