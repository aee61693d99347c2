package com.lanvelix.cbframework.webview.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.webview.servlet.impl.CBStorageServlet;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.ArrayList;
import java.util.List;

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
		CBServletRequest request = WebPageStage.request(url, data);
		CBServlet servlet = CBServletManager.getServlet(request.getPath());
		if (servlet == null) {
			return null;
		}
		List<JSONObject> answers = new ArrayList<JSONObject>();
		servlet.getInstance().handleRequest(request, WebPageStage.task(answers));
		WebPageStage.idle();
		return answers.isEmpty() ? null : answers.get(answers.size() - 1);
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
