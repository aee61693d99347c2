package com.lanvelix.cbframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CBConstantTest {

	@Test
	public void frameworkStartTakesAddressesFromTheShippedConfigAndStopsWithoutLicence() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Properties config = new Properties();
		InputStream in = app.getResources().openRawResource(R.raw.cbframework_config);
		config.load(new InputStreamReader(in, "UTF-8"));
		in.close();

		// the start as an unlicensed install makes it: the data package's reader runs as it is (LicensedFramework)
		System.setProperty("unlicensed", "true");
		try {
			FrameworkManager2.init(app);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("unlicensed");
		}

		assertNotNull(config.getProperty("url_base"));
		assertEquals(config.getProperty("url_base"), CBConstant.URL_BASE);
		assertEquals(config.getProperty("url_data"), CBConstant.URL_DATA);
		assertEquals(config.getProperty("url_logout"), CBConstant.URL_LOGOUT);
		assertEquals(config.getProperty("url_bugreport"), CBConstant.URL_BUGREPORT);
		assertEquals(config.getProperty("url_manifestupdate"), CBConstant.URL_MANIFESTUPDATE);
		assertEquals(app.getFilesDir().getAbsolutePath() + "/release/", CBConstant.PATH_RELEASE);
		assertEquals(app.getFilesDir().getAbsolutePath() + "/backup/", CBConstant.PATH_BACKUP);
		// 没有license：框架的资源准备失败，停在失败状态
		assertEquals(1, FrameworkManager2.getStatus());
	}
}
