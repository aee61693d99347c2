package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.mobilebank.activity.account.YxActivityDetailActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.database.NewsDaoImpl;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/**
 * Message centre: pushed notices (the app's push receiver) stored on the device and shown in the list, opened
 * (marked read) and swiped away; the promotions from the bank, opened and deleted; the settings page's notice
 * switch.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCentreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The app's start: the framework started, a session with the bank */
	@Rule
	public final WebPageStage stage = new WebPageStage();

	/** What the push service hands the app's receiver for a pass-through message */
	private void push(String payload) {
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
		idle();
	}

	private List<GeTuiNews> stored() {
		NewsDaoImpl dao = new NewsDaoImpl(app);
		try {
			return dao.findAll();
		} finally {
			dao.closeDataBase();
		}
	}

	/** The 消息中心 menu tapped */
	private NoticeListActivity openCentre() throws Exception {
		Element menu = (Element) AllMenuParseUtil.getInstance().getELementById(app, "1005002");
		Util.clickItemEvent(app, menu);
		NoticeListActivity centre = next(NoticeListActivity.class);
		waitQuiet();
		return centre;
	}

	private static View row(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.notice_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 720, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** A finger drawn leftwards across the row; returns the row once its menu has slid out */
	private static View swipeLeft(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.notice_list);
		View row = row(screen, text);
		float y = row.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		float[][] moves = { { 600, y }, { 590, y + 6 }, { 470, y + 6 }, { 470, y + 6 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < moves.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], moves[i][0], moves[i][1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return row;
	}

	/** A settings page's call of activity.do */
	private static void pageCall(String action) throws Exception {
		CBServletRequest request = WebPageStage.request("client:///activity.do?act=" + action, null);
		CBServletManager.getServlet(request.getPath()).getInstance().handleRequest(request, WebPageStage.task(new ArrayList<JSONObject>()));
		idle();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void pushedNoticeShowsInTheCentreOpensReadAndSwipesAway() throws Exception {
		push("{\"title\":\"系统维护通知\",\"content\":\"今晚系统维护（示例）。\",\"type\":\"1\",\"date\":\"2025-03-09 10:20:00\"}");
		push("{\"title\":\"您的账户动态\",\"content\":\"一笔示例入账。\",\"type\":\"0\",\"date\":\"2025-03-10 08:00:00\"}");
		assertEquals(2, stored().size());

		// the centre opens on the user notices; one opened is marked read
		NoticeListActivity centre = openCentre();
		View user = row(centre, "您的账户动态");
		assertEquals(View.VISIBLE, user.findViewById(R.id.tv_unreads).getVisibility());
		click(user.findViewById(R.id.item_left));
		NoticeDetailsActivity detail = next(NoticeDetailsActivity.class);
		assertNotNull(withText(detail.getWindow().getDecorView(), "一笔示例入账。"));
		assertEquals("1", stored().get(1).getHasread());
		centre.onResume();
		assertEquals(View.GONE, row(centre, "您的账户动态").findViewById(R.id.tv_unreads).getVisibility());

		// swiped left, the row shows its menu, whose button deletes it
		View swiped = swipeLeft(centre, "您的账户动态");
		assertEquals(Util.dip2px(centre, 90), swiped.getScrollX());
		click(swiped.findViewById(R.id.bt));
		waitQuiet();
		assertNull(row(centre, "您的账户动态"));
		assertEquals(1, stored().size());

		// the system notices' tab
		click(centre.findViewById(R.id.system_notice));
		waitQuiet();
		assertNotNull(row(centre, "系统维护通知"));
	}

	@Test
	public void promotionsComeFromTheBankOpenReadAndDelete() throws Exception {
		WebPageStage.login();
		// what the login screen keeps of the login
		Parameters.userInfo.setLoginFlag(true);
		Parameters.userInfo.setCSTNO(StandInServer.bank().user().userId);
		NoticeListActivity centre = openCentre();
		click(centre.findViewById(R.id.yingxiaoActivity));
		waitQuiet();
		View unread = row(centre, "样例理财活动通知");
		assertNotNull(unread);
		assertNotNull(row(centre, "测试存款产品"));

		// an unread promotion opened: marked read at the bank, its detail asked for
		click(unread.findViewById(R.id.item_left));
		waitQuiet();
		ShadowActivity.IntentForResult opened = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(YxActivityDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("YX0001", opened.intent.getStringExtra("YXPHASEID"));
		assertEquals("2", status("YX0001"));

		// deleted from its swipe menu
		click(row(centre, "测试存款产品").findViewById(R.id.bt));
		waitQuiet();
		assertEquals("5", status("YX0003"));
		assertNull(row(centre, "测试存款产品"));
	}

	private static String status(String id) {
		for (JSONObject n : StandInServer.bank().notices()) {
			if (id.equals(n.optString("YXPHASEID"))) {
				return n.optString("YXSTATUS");
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void promotionsTabWithoutLoginAsksForItAndComesBackToThatTab() throws Exception {
		NoticeListActivity centre = openCentre();
		click(centre.findViewById(R.id.yingxiaoActivity));
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(3, Parameters.tonextIntent.getIntExtra("TAGPAGE", 0));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void noticeSwitchOffDropsPushesAndMalformedPayloadsAreDropped() throws Exception {
		pageCall("MsgRefuse");
		push("{\"title\":\"关闭后的通知\",\"content\":\"不应保存\",\"type\":\"1\"}");
		assertEquals(0, stored().size());

		pageCall("MsgReceive");
		push("not a notice");
		push("{\"type\":\"1\"}");
		assertEquals(0, stored().size());
		push("{\"title\":\"开启后的通知\",\"content\":\"应保存\"}");
		List<GeTuiNews> news = stored();
		assertEquals(1, news.size());
		assertEquals("0", news.get(0).getHasread());
		assertEquals("1", news.get(0).getType());
		assertTrue(news.get(0).getDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
