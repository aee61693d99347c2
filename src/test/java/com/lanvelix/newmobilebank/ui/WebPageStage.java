package com.lanvelix.newmobilebank.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.config.LicensedFramework;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CiticMobilebankInit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Test stage for the jobs a web page starts: the stand-in bank with a handshaken session, the page's container
 * (CBWebviewActivity) and the page's side of the JS bridge (calls to activity.do and the answers they get).
 */
public class WebPageStage {

	/** Answers a page call received, in order */
	public final List<JSONObject> answers = new ArrayList<JSONObject>();

	public CBWebviewActivity page;

	/** Starts the stand-in and the framework and makes the security handshake, as the app's start does. */
	public static void startBank() throws Exception {
		StandInServer.SETTINGS.clear();
		StandInServer.start();
		LicensedFramework.menuLoaded(RuntimeEnvironment.getApplication()); // the framework's menu, behind the licence
		CiticMobilebankInit.getInstance().initCMBFramework(RuntimeEnvironment.getApplication());
		SessionManager.reset();
		SessionManager.handshake();
		idle();
	}

	public static void stopBank() {
		StandInServer.stop();
		StandInServer.SETTINGS.clear();
	}

	/** Logs the stand-in's user in with the login password, as LoginActivity sends it. */
	public static void login() throws Exception {
		String plain = StandInServer.bank().user().password;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			sb.append(CBConverter.bytesToHex(CB3Des.encrypt((plain.charAt(i) + "").getBytes(), SessionManager.getDecryptKeyPart(),
					SessionManager.getClientKeyPart(), SessionManager.getSessionCode())));
		}
		JSONObject jo = new JSONObject();
		jo.put("USERID", StandInServer.bank().user().userId);
		jo.put("LGNPWD", sb.toString());
		jo.put("checkCode", "");
		jo.put("TERMTYPE", "1");
		jo.put("CHANL", "M");
		FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_LOGIN);
		if (FrameworkManager2.getSecurityState() != 6) {
			throw new IllegalStateException("login failed");
		}
	}

	/** Opens the page container a menu tap opens. */
	public CBWebviewActivity openPage() {
		page = Robolectric.buildActivity(CBWebviewActivity.class).setup().get();
		idle();
		return page;
	}

	/** The page calls client:///activity.do?act=ACTION with the data; returns the task the page waits on. */
	public AbstractTask<JSONObject> call(String action, JSONObject data) throws Exception {
		JSONObject command = new JSONObject().put("url", "client:///activity.do?act=" + action).put("_id_", "1");
		if (data != null) {
			command.put("data", data);
		}
		CBServletRequest request = new CBServletRequest(command);
		CBServlet servlet = CBServletManager.getServlet(request.getPath());
		if (servlet instanceof CBJSWebviewAware) {
			((CBJSWebviewAware) servlet).bindJSWebview(new CBJSWebView(page));
		}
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
		servlet.getInstance().handleRequest(request, task);
		idle();
		return task;
	}

	/** A person's tap: a moment after the last one (the app drops taps within 400 ms of the last one, by the wall clock). */
	public static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		try {
			java.lang.reflect.Field last = BaseActivity.class.getDeclaredField("tempTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		v.performClick();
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

	/** Runs the main looper until the app's pools are idle and no progress dialog shows. */
	public static void waitQuiet() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ThreadManager.ThreadPoolProxy pool : new ThreadManager.ThreadPoolProxy[] { ThreadManager.getLongPool(),
						ThreadManager.getShortPool(), ThreadManager.getSinglePool(), ThreadManager.getDownloadPool() }) {
					if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
						return false;
					}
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
