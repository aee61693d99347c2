package com.lanvelix.newmobilebank.common.util;

import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.service.UpdateDownloadServer;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.MyDealMenuListActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Version check and update: after the handshake the app asks the bank for the latest version (PEMBVECK); the
 * home screen then offers an optional or a forced update as the answer says, or nothing; the download service
 * fetches the package with its progress in a notification and hands it to the installer. A menu item that
 * needs a newer client is refused with an offer to update.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	private static final byte[] APK = "PK\3\4 new client package".getBytes();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServer.start();
		StandInServer.FILES.put("NewMobileBank.apk", APK);
		StandInServer.SETTINGS.put("update.url", "http://127.0.0.1:" + StandInServer.getPort() + "/mbank/files/NewMobileBank.apk");
		StandInServer.SETTINGS.put("update.tip", "新版本修复了若干问题");
	}

	@After
	public void tearDown() {
		StandInServer.SETTINGS.clear();
		StandInServer.FILES.clear();
		StandInServer.stop();
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static void tap(Dialog d, String text) {
		withText(d.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service the app asked for, as the system would, and waits for it to stop itself. */
	private UpdateDownloadServer runDownloadService() throws Exception {
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateDownloadServer.class.getName(), start.getComponent().getClassName());
		final UpdateDownloadServer service = Robolectric.buildService(UpdateDownloadServer.class, start).create().startCommand(0, 1).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		return service;
	}

	@Test
	public void optionalUpdateAfterTheHandshakeIsOfferedOnHomeAndDownloadedAndInstalled() throws Exception {
		StandInServer.SETTINGS.put("update.version", "9.9.9");
		WebPageStage.startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.updateState == 1;
			}
		});

		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = shownDialog();
		assertNotNull("no update offered", dialog);
		String shown = texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("新版本修复了若干问题") && shown.contains("以后再说"));
		tap(dialog, "下载");

		UpdateDownloadServer service = runDownloadService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification progress = shadowOf(nm).getNotification(4);
		// the download ends in the installer, which takes the notification's place
		assertNull(progress);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void forcedUpdateLeavesOnlyDownloadOrExitAndNoUpdateShowsNothing() throws Exception {
		WebPageStage.startApp();
		// the bank's version is the client's own: nothing to offer
		VersionManageUtil.getVersionManageUtil().requestVersionInfo();
		assertEquals("AAAAAAA", VersionManageUtil.serverVersionInfo.get("retcode"));
		assertFalse(VersionManageUtil.checkUpdate());

		StandInServer.SETTINGS.put("update.version", "9.9.9");
		StandInServer.SETTINGS.put("update.forceVersion", "9.0");
		VersionManageUtil.getVersionManageUtil().requestVersionInfo();
		assertTrue(VersionManageUtil.checkForceUpdate());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = shownDialog();
		String shown = texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("退出") && !shown.contains("以后再说"));
		tap(dialog, "下载");
		assertTrue(home.get().isFinishing());
		runDownloadService();
	}

	@Test
	public void menuItemNeedingANewerClientIsRefusedWithAnOfferToUpdate() throws Exception {
		WebPageStage.startApp();
		// the menu the bank sent asks for a newer client for the first transfer item
		Element item = (Element) AllMenuParseUtil.getInstance().initData(app, "100200").get(0);
		item.addAttribute("minver", "9.9");
		MyDealMenuListActivity channel = Robolectric.buildActivity(MyDealMenuListActivity.class,
				new Intent()).setup().get();
		ListView rows = (ListView) channel.findViewById(R.id.id_acount_menu_list);
		View row = null;
		for (int i = 0; i < rows.getAdapter().getCount() && row == null; i++) {
			View r = rows.getAdapter().getView(i, null, rows);
			if (withText(r, item.attributeValue("title")) != null) {
				row = r;
			}
		}
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = shownDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("该功能需升级客户端后使用"));
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(dialog, "更新");
		assertEquals(UpdateDownloadServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
