package com.lanvelix.cbframework.webview.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.webview.servlet.impl.CBStorageServlet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CBServletManagerTest {

	@Before
	public void setUp() throws Exception {
		setApplication();
		CBConstant.initialization();
	}

	/** Runs a page call the way the bridge does: the servlet named by the call's path handles it. */
	private JSONObject call(String url, JSONObject data) throws Exception {
		JSONObject command = new JSONObject().put("url", url).put("_id_", "1");
		if (data != null) {
			command.put("data", data);
		}
		CBServletRequest request = new CBServletRequest(command);
		CBServlet servlet = CBServletManager.getServlet(request.getPath());
		if (servlet == null) {
			return null;
		}
		final JSONObject[] answer = new JSONObject[1];
		AbstractTask<JSONObject> task = new AbstractTask<JSONObject>(new SimpleTaskListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				answer[0] = result;
			}
		}) {
			@Override
			public JSONObject doTask() {
				return null;
			}
		};
		task.call();
		servlet.getInstance().handleRequest(request, task);
		shadowOf(Looper.getMainLooper()).idle();
		return answer[0];
	}

	@Test
	public void callReachesTheServletRegisteredUnderItsName() throws Exception {
		CBServletManager.INSTANCE
				.registServlet("storage.do", new CBStorageServlet())
				.registServlet("storage2.do", new CBStorageServlet());

		call("client:///storage.do?act=set", new JSONObject().put("key", "city").put("value", "Zhuhai"));

		assertEquals("Zhuhai", call("client:///storage.do?act=get", new JSONObject().put("key", "city")).getString("data"));
		assertNull(call("client:///storage2.do?act=get", new JSONObject().put("key", "city")).opt("data"));
		assertNull(call("client:///nosuch.do?act=get", null));
	}

	/** The framework's application, as FrameworkManager2.init would set it, so CBConstant reads the shipped config. */
	static void setApplication() throws Exception {
		java.lang.reflect.Field app = FrameworkManager2.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(FrameworkManager2.INSTANCE, org.robolectric.RuntimeEnvironment.getApplication());
	}
}
