package com.lanvelix.newmobilebank.crash;

import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.io.File;
import java.io.FileFilter;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/**
 * Crash handling: an uncaught exception reaches the app's CrashHandler and the framework's CrashReporter,
 * which stores it (when reports are allowed) and ends the process; the next start sends the stored report
 * once the session is up, and the bank's confirmation removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobsTest {

	private Application app;
	private SharedPreferences bugPrefs;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		bugPrefs = app.getSharedPreferences("bugreport", 0);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private File[] crashFiles() {
		File[] files = new File(AppUtil.getStoragePath() + "crash").listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.getName().endsWith(".csh");
			}
		});
		return files == null ? new File[0] : files;
	}

	/** Plays the crash: the handler ends the process at its end, which the test keeps from happening. */
	private static void crash(Throwable ex) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), ex);
			throw new AssertionError("the process was not ended");
		} catch (SecurityException expected) {
			assertEquals("exit 10", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void crashIsStoredWhenAllowedAndSentAfterTheNextHandshake() throws Exception {
		WebPageStage.startApp();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		// the user has not allowed reports: nothing is kept
		crash(new RuntimeException("while showing", new IllegalStateException("no account")));
		assertEquals(0, crashFiles().length);

		bugPrefs.edit().putBoolean("ISALLOWREPORT", true).commit();
		crash(new RuntimeException("while showing", new IllegalStateException("no account")));
		assertEquals(1, crashFiles().length);

		// the next start: its handshake sends what is kept, and the bank's answer removes it
		WebPageStage.startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return crashFiles().length == 0;
			}
		});
		assertEquals(1, StandInServer.bank().crashLogs().size());
	}
}
