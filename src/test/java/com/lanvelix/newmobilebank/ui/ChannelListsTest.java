package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every channel of the menu tree opens its channel list from a menu tap, and the list shows the channel's items. The
 * framework's menu and business file lie behind the licence: the test begins with them loaded (LicensedFramework).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {

	private static void setSessionState(int state) throws Exception {
		Field f = SessionManager.class.getDeclaredField("state");
		f.setAccessible(true);
		f.setInt(SessionManager.INSTANCE, state);
	}

	@After
	public void loggedOut() throws Exception {
		setSessionState(0);
	}

	private static AbsListView list(View v) {
		if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null && v.isShown()) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView found = list(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void eachChannelOpensItsListWithItsItems() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity home = HomeMenuTest.launchHome(app);
		setSessionState(6); // a logged-in session: channels that need login open too
		Element tree = new SAXReader().read(app.getResources().openRawResource(R.raw.allmenu)).getRootElement();
		List<String> wrong = new ArrayList<String>();
		int channels = 0;
		for (Node node : tree.selectNodes("menu[@isleaf='0' and @isShow='1']")) {
			Element channel = (Element) node;
			String id = channel.attributeValue("id");
			channels++;
			Util.clickItemEvent(home, channel);
			Intent next = shadowOf(app).getNextStartedActivity();
			String expected = channel.attributeValue("url").split("\\|")[1];
			if (next == null || !expected.equals(next.getComponent().getClassName())) {
				wrong.add(id + " opened " + (next == null ? null : next.getComponent().getClassName()));
				continue;
			}
			try {
				Activity screen = Robolectric.buildActivity(Class.forName(expected).asSubclass(Activity.class), next).setup().get();
				if (screen instanceof ServiceHelperActivity || screen instanceof SafeServiceActivity) {
					continue; // these show their items as fixed buttons
				}
				AbsListView list = list(screen.getWindow().getDecorView());
				int items = AllMenuParseUtil.getInstance().initData(app, id).size();
				if (list == null || list.getAdapter().getCount() != items) {
					wrong.add(id + " lists " + (list == null ? "nothing" : list.getAdapter().getCount()) + " of " + items);
				}
			} catch (Throwable e) {
				wrong.add(id + " " + e);
			}
		}
		assertEquals(17, channels);
		assertEquals(new ArrayList<String>(), wrong);
	}

	/** Items whose screen is a page's filter or picker are page items: a tap on their row opens the page container on their page. */
	@Test
	public void pageFilterItemsOpenTheirPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity home = HomeMenuTest.launchHome(app);
		setSessionState(6);
		Element tree = new SAXReader().read(app.getResources().openRawResource(R.raw.allmenu)).getRootElement();
		List<String> wrong = new ArrayList<String>();
		for (String id : new String[] { "7001010", "100514", "1007001", "1004071", "1004021", "1012251", "1001001", "1001002", "1002002" }) {
			Element item = (Element) tree.selectSingleNode("menu[@id='" + id + "']");
			Element channel = (Element) tree.selectSingleNode("menu[@id='" + item.attributeValue("fatherid") + "']");
			if (channel == null) {
				Util.clickItemEvent(home, item); // a home grid item
			} else {
				Util.clickItemEvent(home, channel);
				Intent open = shadowOf(app).getNextStartedActivity();
				Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
				AbsListView list = list(screen.getWindow().getDecorView());
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					if (WebPageStage.withText(row, item.attributeValue("title")) != null && !row.performClick()) {
						list.performItemClick(row, i, list.getAdapter().getItemId(i));
					}
				}
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null || !CBWebviewActivity.class.getName().equals(next.getComponent().getClassName())
					|| !item.attributeValue("url").equals("html|" + next.getStringExtra(CBWebviewActivity.INTENT_URL))) {
				wrong.add(id + " opened " + (next == null ? null : next.getComponent().getClassName()));
			}
		}
		assertEquals(new ArrayList<String>(), wrong);
	}
}
