package com.lanvelix.newmobilebank.common.util;

import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What the app does by itself once the handshake with the bank succeeds (event 3004): the white-list check
 * (WHITELIST) and the menu synchronisation (MBVDMENU: another hash → download allmenu1.xml, check its MD5,
 * replace allmenu.xml, fetch the icons), and the same synchronisation when the app comes back from the
 * background.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterHandshakeJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private File served;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		served = tmp.newFile("allmenu-served.xml");
		StandInServer.SETTINGS.put("menu.file", served.getPath());
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.SETTINGS.clear();
		StandInServer.stop();
	}

	/** The bank publishes the bundled menu with this item's title and icon changed. */
	private byte[] publishMenu(String title, String iconUrl) throws Exception {
		String menu = new String(IoUtil.readBytes(app.getResources().openRawResource(R.raw.allmenu)), "UTF-8");
		String item = "<menu id=\"100108\" fatherid=\"100100\" level=\"2\" title=\"我的二维码\" url=\"native|com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity\" icon=\"myqrcode_20141211\" iconUrl=\"\"";
		assertTrue(menu.contains(item));
		byte[] bytes = menu.replace(item, item.replace("我的二维码", title).replace("iconUrl=\"\"", "iconUrl=\"" + iconUrl + "\"")).getBytes("UTF-8");
		Files.write(served.toPath(), bytes);
		return bytes;
	}

	private File allmenu() {
		return new File(app.getFilesDir(), "allmenu.xml");
	}

	private static File icon(String name) {
		// the image cache keeps each icon in a folder of the icon's file name
		return new File(AppUtil.getRootPath() + "/image/icon/" + name + ".png/" + name + ".png");
	}

	private static String title(Context c, String id) {
		return ((org.dom4j.Element) AllMenuParseUtil.getInstance().getELementById(c, id)).attributeValue("title");
	}

	/** One run of the app: the jobs hang off the first handshake and the application's lifecycle. */
	@Test
	public void handshakeChecksTheWhiteListAndSyncsTheMenuAndReturnFromTheBackgroundSyncsAgain() throws Exception {
		final byte[] menu = publishMenu("我的二维码名片", "qrcard1");
		StandInServer.SETTINGS.put("whitelist", "true");
		WebPageStage.startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "true".equals(PhoneUtil.getValueFromSharedPreferences("ISWHITELIST", ""))
						&& allmenu().isFile() && icon("qrcard1").isFile();
			}
		});
		assertArrayEquals(menu, Files.readAllBytes(allmenu().toPath()));
		assertEquals("我的二维码名片", title(app, "100108"));

		// the bank changes its menu while the person is in another app; back in this one, the new menu comes
		final byte[] changed = publishMenu("二维码", "");
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[0]);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
		page.pause().stop();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		page.restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				try {
					return Arrays.equals(changed, Files.readAllBytes(allmenu().toPath()));
				} catch (NoSuchFileException e) {
					return false; // the copy replaces the file: it deletes it, then writes it
				}
			}
		});
		assertEquals("二维码", title(app, "100108"));

		// a download whose digest is not the one the bank named replaces nothing
		publishMenu("我的二维码名片", "");
		CiticMobilebankInit init = CiticMobilebankInit.getInstance();
		init.md5ValueFromServer = "00000000000000000000000000000000";
		init.downloadAllMenuFile("http://127.0.0.1:" + StandInServer.getPort() + "/mbank/menu/allmenu1.xml", init.downLoadPath);
		assertTrue(new File(init.downLoadPath).isFile());
		assertArrayEquals(changed, Files.readAllBytes(allmenu().toPath()));

		// the app already holds the bank's menu (same hash): back from the background nothing is downloaded,
		// only the menu's icons are fetched
		byte[] current = publishMenu("我的二维码", "qrcard3");
		Files.write(allmenu().toPath(), current);
		AllMenuParseUtil.getInstance().resetAllMenusDocumentList(app);
		new File(init.downLoadPath).delete();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		page.pause().stop();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		page.restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon("qrcard3").isFile();
			}
		});
		assertFalse(new File(init.downLoadPath).exists());
		assertArrayEquals(current, Files.readAllBytes(allmenu().toPath()));
	}
}
