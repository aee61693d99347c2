package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.securitykeyboard.impl.DesInputBuffer;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CiticMobilebankInit;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Test stage for the jobs a web page starts: the stand-in bank with a handshaken session, the page's container
 * (CBWebviewActivity) and the page's side of the JS bridge (calls to activity.do and the answers they get).
 * As a test's rule (@Rule) it starts the bank before each test and stops it after.
 */
public class WebPageStage extends ExternalResource {

	private static final String BRIDGE_ANSWER = "javascript:" + CBJSBridge.JSBF_SEND_MESSAGE + "(";

	/** Answers a page call received, in order */
	public final List<JSONObject> answers = new ArrayList<JSONObject>();

	public CBWebviewActivity page;

	private boolean opensPage;

	private static int bridgeMessages;

	/** As a test's rule: the bank started and the page opened before each test, the bank stopped after it. */
	public static WebPageStage withPage() {
		WebPageStage stage = new WebPageStage();
		stage.opensPage = true;
		return stage;
	}

	@Override
	protected void before() throws Exception {
		startBank();
		if (opensPage) {
			openPage();
		}
	}

	@Override
	protected void after() {
		stopBank();
	}

	/** Starts the stand-in with its settings cleared, then the app, as startApp. */
	public static void startBank() throws Exception {
		StandInServer.SETTINGS.clear();
		startApp();
	}

	/**
	 * Starts the stand-in, then the app in a new process; returns once its start's security handshake is made (3004)
	 * and the work that follows it has ended (the menu sync may reload the menu and mark its items).
	 */
	public static void startApp() throws Exception {
		StandInServer.start();
		newProcess();
		CiticMobilebankInit.getInstance().initCMBFramework(RuntimeEnvironment.getApplication());
		// a new process builds the keyboard's cipher anew, and it follows each handshake's key (3004); this JVM's
		// cipher is its first start's, and every later start's clearing of the listeners drops its key follower
		Constructor<?> keys = Class.forName("com.lanvelix.cbframework.securitykeyboard.impl.SessionKeyUpdater")
				.getDeclaredConstructor(DesInputBuffer.class);
		keys.setAccessible(true);
		FrameworkManager2.addCallback((FrameworkCallback) keys.newInstance(DesInputBuffer.INSTANCE));
		final boolean[] made = new boolean[1];
		FrameworkManager2.addCallback(new FrameworkCallback.SessionCallback() {
			public void onSessionEvent(int evt, Object obj) {
				made[0] |= evt == 3004;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return made[0];
			}
		});
		waitQuiet();
	}

	/**
	 * A new process of the app: not started and without a session (the app keeps both in statics, which outlive a
	 * test, and so do its pools: the former test's requests end first, as each answer sets the session);
	 * its first screen or initCMBFramework starts it, behind the licence (LicensedFramework).
	 */
	public static void newProcess() throws Exception {
		waitQuiet();
		Field inited = CiticMobilebankInit.class.getDeclaredField("isInited");
		inited.setAccessible(true);
		inited.setBoolean(null, false);
		// nor the home menu's plus entry, which the former process added to its own menu
		Field plus = CyberMainMenuUtil.class.getDeclaredField("mAddMenuElement");
		plus.setAccessible(true);
		plus.set(null, null);
		SessionManager.reset();
	}

	public static void stopBank() {
		StandInServer.stop();
		StandInServer.SETTINGS.clear();
	}

	/** Logs the stand-in's user in with the login password, as LoginActivity sends it. */
	public static void login() throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("USERID", StandInServer.bank().user().userId);
		jo.put("LGNPWD", loginPassword());
		jo.put("checkCode", "");
		jo.put("TERMTYPE", "1");
		jo.put("CHANL", "M");
		FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_LOGIN);
		if (FrameworkManager2.getSecurityState() != 6) {
			throw new IllegalStateException("login failed");
		}
	}

	/** The stand-in user's login password as the login sends it: each character sealed under the session's key. */
	public static String loginPassword() throws Exception {
		String plain = StandInServer.bank().user().password;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			sb.append(CBConverter.bytesToHex(CB3Des.encrypt((plain.charAt(i) + "").getBytes(), SessionManager.getDecryptKeyPart(),
					SessionManager.getClientKeyPart(), SessionManager.getSessionCode())));
		}
		return sb.toString();
	}

	/** Opens the page container a menu tap opens. */
	public CBWebviewActivity openPage() {
		page = Robolectric.buildActivity(CBWebviewActivity.class).setup().get();
		idle();
		return page;
	}

	/** The page calls client:///activity.do?act=ACTION with the data; returns the task the page waits on. */
	public AbstractTask<JSONObject> call(String action, JSONObject data) throws Exception {
		CBServletRequest request = request("client:///activity.do?act=" + action, data);
		CBServlet servlet = CBServletManager.getServlet(request.getPath());
		if (servlet instanceof CBJSWebviewAware) {
			((CBJSWebviewAware) servlet).bindJSWebview(new CBJSWebView(page));
		}
		AbstractTask<JSONObject> task = task(answers);
		servlet.getInstance().handleRequest(request, task);
		idle();
		return task;
	}

	/** A page's command for the url (client:///NAME.do?act=ACTION), with the data where there is any. */
	public static CBServletRequest request(String url, JSONObject data) throws Exception {
		JSONObject command = new JSONObject().put("url", url).put("_id_", "1");
		if (data != null) {
			command.put("data", data);
		}
		return new CBServletRequest(command);
	}

	/** The task a page's call waits on, started as the bridge starts it; each answer it gets lands in the list. */
	public static AbstractTask<JSONObject> task(final List<JSONObject> answers) {
		AbstractTask<JSONObject> task = new AbstractTask<JSONObject>(new SimpleTaskListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				answers.add(result);
			}
		}) {
			@Override
			public JSONObject doTask() {
				return null;
			}
		};
		task.call();
		return task;
	}

	/**
	 * The page's message to the url through the JS bridge of its web view (the servlet runs on the bridge's pool,
	 * as in the app); returns the answer the bridge hands back to the page.
	 */
	public static JSONObject send(WebView pageView, String url, JSONObject data) throws Exception {
		String id = "p" + (++bridgeMessages);
		JSONObject cmd = new JSONObject().put("requestId", id).put("url", url);
		if (data != null) {
			cmd.put("data", data);
		}
		Object bridge = shadowOf(pageView).getJavascriptInterface(CBJSBridge.JAVASCRIPT_BRIDGE);
		Method send = bridge.getClass().getMethod("sendMessage", String.class);
		send.setAccessible(true);
		send.invoke(bridge, cmd.toString());
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			idle();
			String js = shadowOf(pageView).getLastLoadedUrl();
			if (js != null && js.startsWith(BRIDGE_ANSWER)) {
				JSONObject answer = new JSONObject(js.substring(BRIDGE_ANSWER.length(), js.length() - 1));
				if (id.equals(answer.optString("responseId"))) {
					return answer;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer to " + url);
	}

	/** Taps the search button the page's action showed in the page's title bar. */
	public void clickSearchButton() {
		View search = page.findViewById(R.id.id_webview_title_righttext_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		click(search);
	}

	/** Taps the filter's confirm button; the criteria the filter hands the waiting page. */
	public JSONObject confirm(Activity filter) throws Exception {
		click(filter.findViewById(R.id.confirm_btn));
		return answers.get(0).getJSONObject("data");
	}

	/** A person's tap: a moment after the last one (the app drops taps within 400 ms of the last one, by the wall clock). */
	public static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		try {
			java.lang.reflect.Field last = BaseActivity.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		v.performClick();
		idle();
	}

	/** A finger's tap (down and up) on the view. */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background requests answer on it), at most 15 s unless said. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 15000);
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		idle();
	}

	/**
	 * Runs the main looper until the app's pools (ThreadUtil's, which most requests use, too) are idle and no progress
	 * dialog shows, on two looks in a row: a pool's worker that has just taken a task from its queue is not yet
	 * counted as active.
	 */
	public static void waitQuiet() throws Exception {
		Field f = ThreadUtil.class.getDeclaredField("eService");
		f.setAccessible(true);
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
		final int[] quiet = new int[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				quiet[0] = quiet() ? quiet[0] + 1 : 0;
				return quiet[0] >= 2;
			}

			private boolean quiet() {
				for (ThreadManager.ThreadPoolProxy pool : new ThreadManager.ThreadPoolProxy[] { ThreadManager.getLongPool(),
						ThreadManager.getShortPool(), ThreadManager.getSinglePool(), ThreadManager.getDownloadPool() }) {
					if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
						return false;
					}
				}
				if (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
					return false;
				}
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				return !(d instanceof android.app.ProgressDialog && d.isShowing());
			}
		});
	}

	/** The Activity the app asked to start last, started as the system would. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A next(Class<A> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
		}
		A a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	private static org.robolectric.shadows.ShadowActivity.IntentForResult pending;

	/** The Activity the screen asked to start for a result, started and ready to answer. */
	public static <A extends Activity> A nextFor(Activity from, Class<A> type) {
		org.robolectric.shadows.ShadowActivity.IntentForResult r;
		while ((r = shadowOf(from).getNextStartedActivityForResult()) != null
				&& !(r.requestCode >= 0 && type.getName().equals(r.intent.getComponent().getClassName()))) {
		}
		if (r == null) {
			throw new AssertionError("no " + type.getName() + " started for a result");
		}
		pending = r;
		A a = Robolectric.buildActivity(type, r.intent).setup().get();
		idle();
		return a;
	}

	/** Hands the picker's result back to the screen that opened it. */
	public static void answer(Activity from, Activity picker) {
		shadowOf(from).receiveResult(pending.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/**
	 * Taps the screen's item, then the row in the picker it opens, and hands the pick back to the screen (the
	 * screen or the picker may ask the bank first).
	 */
	public static void pick(Activity screen, int item, Class<? extends Activity> picker, String row) throws Exception {
		click(screen.findViewById(item));
		waitQuiet();
		Activity p = nextFor(screen, picker);
		waitQuiet();
		tapRow(p, row);
		answer(screen, p);
	}

	/** Taps the row with this text in the screen's list. */
	public static void tapRow(Activity screen, String text) {
		android.widget.AdapterView<?> list = find(screen.getWindow().getDecorView(), android.widget.AdapterView.class);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 720, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (withText(row, text) != null) {
				int pos = list.getPositionForView(row);
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The texts of the dialog on top, or "" when none shows. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The visible view showing this text on the screen. */
	public static TextView withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public static <V> V find(View v, Class<V> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
