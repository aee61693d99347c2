package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanvelix.newmobilebank.ui.WebPageStage.send;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.igexin.sdk.PushConsts;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.securitykeyboard.impl.SecureKeyboard;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.service.GeTuiPushReceiver;
import com.lanvelix.newmobilebank.ui.view.Panel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The home screen's menu grid: the framework's menu at start, changed by the shortcut-menu settings; the left drawer.
 * The framework's menu lies behind the licence: the tests begin with the menu the licensed start loads (LicensedFramework).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	private Application app;

	@Before
	public void freshProcess() throws Exception {
		WebPageStage.newProcess(); // each start is a new process: the framework init runs again, on a new menu
		app = RuntimeEnvironment.getApplication();
	}

	@Before
	public void noMenuChangesYet() {
		PhoneUtil.saveValueToSharedPreferences("menu_server", "{}");
	}

	/** Starts the app (not its first start) on the licensed framework's menu and returns the home screen the splash opens. */
	private MainActivity launchHome() throws Exception {
		return launchHome(app);
	}

	static MainActivity launchHome(Application app) throws Exception {
		int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		PhoneUtil.saveValueToSharedPreferences("version", String.valueOf(versionCode));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private static List<String> gridTitles(MainActivity home) {
		ListAdapter adapter = ((GridView) home.findViewById(R.id.id_main_gridView)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((Element) adapter.getItem(i)).attributeValue("title"));
		}
		return titles;
	}

	@Test
	public void launchShowsTheFrameworksMenuOnTheHomeGrid() throws Exception {
		MainActivity home = launchHome();
		List<String> expected = new ArrayList<String>();
		Element tree = new SAXReader().read(app.getResources().openRawResource(R.raw.allmenu)).getRootElement();
		for (Node node : tree.selectNodes("menu[@fatherid='000000' and @isShow='1']")) {
			expected.add(((Element) node).attributeValue("title"));
		}
		expected.add(""); // the "+" that opens the shortcut-menu settings
		assertEquals(expected, gridTitles(home));
	}

	/** A page opened from the grid (注册) reaches the framework's five servlets, which its start registered. */
	@Test
	public void pageOpenedFromTheGridReachesTheFrameworksServlets() throws Exception {
		StandInServer.start();
		try {
			MainActivity home = launchHome();
			GridView grid = (GridView) home.findViewById(R.id.id_main_gridView);
			int pos = gridTitles(home).indexOf("注册");
			grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getItemIdAtPosition(pos));
			CBWebviewActivity page = WebPageStage.next(CBWebviewActivity.class);
			WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.id_webview)).getChildAt(0);
			WebPageStage.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return SessionManager.getState() >= 4; // the start's handshake
				}
			});
			assertEquals(CBJSBridge.RESULT_SUCCESS, send(view, "client:///browser.do?act=setTitle", new JSONObject().put("title", "注册")).getInt("result"));
			assertEquals("1", send(view, "client:///session.do?act=getSessionState", null).getString("data"));
			assertEquals("MBFO010", send(view, CBConstant.URL_BASE + "cbframework.do?act=PEMBGCST", new JSONObject()) // server.do
					.getJSONObject("data").getString("RETCODE"));
			send(view, "client:///storage.do?act=set", new JSONObject().put("key", "city").put("value", "Zhuhai"));
			assertEquals("Zhuhai", send(view, "client:///storage.do?act=get", new JSONObject().put("key", "city")).getString("data"));
			// the secure keyboard shows a moment after the page asks for it
			Object bridge = shadowOf(view).getJavascriptInterface(CBJSBridge.JAVASCRIPT_BRIDGE);
			java.lang.reflect.Method sendMessage = bridge.getClass().getMethod("sendMessage", String.class);
			sendMessage.setAccessible(true);
			sendMessage.invoke(bridge, new JSONObject().put("requestId", "k").put("url", "client:///keyboard.do?act=show")
					.put("data", new JSONObject().put("keyboardType", 2)).toString());
			WebPageStage.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return SecureKeyboard.INSTANCE.isShowing();
				}
			});
		} finally {
			StandInServer.stop();
		}
	}

	private static View row(Activity screen, String title) {
		ListView list = (ListView) screen.findViewById(R.id.id_first_menu_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.id_tv_app_name)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void shortcutMenuChangeReachesTheHomeGridAndIsSaved() throws Exception {
		MainActivity home = launchHome();
		Util.clickItemEvent(home, CyberMainMenuUtil.getAddMenuElement());
		AddFirstLevelFastMenuActivity first = WebPageStage.next(AddFirstLevelFastMenuActivity.class);
		// take 设置 off the home grid; add 特色服务's first item
		((CheckBox) row(first, "设置").findViewById(R.id.id_menu_select_checkbox)).setChecked(false);
		row(first, "特色服务").findViewById(R.id.id_relative_cilck).performClick();
		AddSecondLevelFastMenuActivity second = WebPageStage.next(AddSecondLevelFastMenuActivity.class);
		Element added = (Element) second.menuNodes.get(0);
		((CheckBox) row(second, added.attributeValue("title")).findViewById(R.id.id_menu_select_checkbox)).setChecked(true);
		second.findViewById(R.id.id_webview_title_righttext).performClick();

		List<String> titles = gridTitles(home);
		assertFalse(titles.contains("设置"));
		assertTrue(titles.contains(added.attributeValue("title")));
		JSONObject saved = new JSONObject(PhoneUtil.getValueFromSharedPreferences("menu_server", "{}"));
		assertEquals("add", saved.getString(added.attributeValue("id")));
	}

	/** A person's tap at the middle of the view, as the screen's window gets it. */
	private static void tap(Activity screen, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		tapAt(screen, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	private static void tapAt(Activity screen, float x, float y) {
		long down = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer's slide
	}

	@Test
	public void leftDrawerOpensFromItsHandleListsTheMenuOpensAnItemAndClosesOnATapBeside() throws Exception {
		PhoneUtil.saveValueToSharedPreferences("isFirstLaunch", "Yes"); // the first-launch overlays seen
		PhoneUtil.saveValueToSharedPreferences("redPacket", "Yes");
		MainActivity home = launchHome();
		final Panel drawer = (Panel) home.findViewById(R.id.id_left_menu);
		tap(home, drawer.getChildAt(1)); // the handle at the left edge
		assertTrue(drawer.isOpen());

		// a message pushed now shows there as unread
		assertNull(WebPageStage.withText(drawer, "未读消息：1"));
		new GeTuiPushReceiver().onReceive(app, new Intent().putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
				.putExtra("payload", "{\"title\":\"通知\",\"content\":\"你好\",\"type\":\"0\"}".getBytes("UTF-8")));
		WebPageStage.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WebPageStage.withText(drawer, "未读消息：1") != null;
			}
		}, 4000);

		// the drawer lists the framework's first-level menus
		List<String> expected = new ArrayList<String>();
		Element tree = new SAXReader().read(app.getResources().openRawResource(R.raw.allmenu)).getRootElement();
		for (Node node : tree.selectNodes("menu[@fatherid='000000' and @isShow!='0']")) {
			expected.add(((Element) node).attributeValue("title"));
		}
		GridView grid = (GridView) drawer.findViewById(R.id.id_left_menu_gridview);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			shown.add(((Element) grid.getItemAtPosition(i)).attributeValue("title"));
		}
		assertEquals(expected, shown);

		// 设置 opens the about-us screen
		TextView settings = (TextView) grid.getChildAt(shown.indexOf("设置") - grid.getFirstVisiblePosition());
		assertEquals("设置", settings.getText().toString());
		tap(home, settings);
		WebPageStage.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		}, 4000);
		assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		tapAt(home, drawer.getWidth() + 40, drawer.getHeight() / 2f); // beside the drawer
		assertFalse(drawer.isOpen());
	}
}
