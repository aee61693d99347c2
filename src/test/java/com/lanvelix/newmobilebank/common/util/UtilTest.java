package com.lanvelix.newmobilebank.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.SearchActivity;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void formatsAmountsAndRates() throws Exception {
		assertEquals("1,234,567.50", Util.formatAmount("1234567.5"));
		assertEquals("1,000.01", Util.formatAmount("1,000.005"));
		assertEquals("", Util.formatAmount(""));
		assertEquals("0.00", Util.formatCalendarAmount(""));
		assertEquals("4.500", Util.formatIncomeRate("4.5"));
		// Shares as used by the asset pie: rounded to two places, compared numerically.
		assertEquals("33.33", Util.stringDivPer("1", "3"));
		assertEquals(0, Util.stringCompare("0", "0.00"));
		assertEquals("", Util.getjsonObj(new JSONObject(), "REWARD"));
		assertEquals("0", Util.getjsonObj(new JSONObject("{\"NA\":\"\"}"), "NA", "0"));
	}

	@Test
	public void formatsAndMasksPhoneAndCardNumbers() {
		assertEquals("138 1234 5678", Util.formatPhoneNo("13812345678"));
		assertEquals("138****5678", Util.hideMobile("13812345678"));
		assertEquals("6217 **** **** 1234", Util.hideCardNoFromat("6217 0000 5678 1234"));
		assertEquals("6217*******1234", Util.hideCardNoNotNormal("621700005671234"));
		assertEquals("a***e", Util.shelterUserName("05", "abcde"));
		assertEquals("1101**********1234", Util.shelterUserName("03", "110101199001011234"));
	}

	private static Element menu(String url, String isPublic) {
		Element element = DocumentHelper.createElement("menu");
		element.addAttribute("id", "990001");
		element.addAttribute("fatherid", "990000");
		element.addAttribute("title", "test");
		element.addAttribute("isleaf", "1");
		element.addAttribute("public", isPublic);
		element.addAttribute("url", url);
		return element;
	}

	private static Intent click(Element element) {
		Application app = RuntimeEnvironment.getApplication();
		try {
			FrameworkManager2.init(app);
		} catch (Throwable e) {
			// Without the licence the framework start ends in its failure state; the app is set.
		}
		CyberMainMenuUtil.mAllMenuDomElements = DocumentHelper.createElement("menus");
		Util.clickItemEvent(app, element);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void clickItemEventOpensNativeScreenWebPageOrLogin() {
		Intent nativeIntent = click(menu("native|com.lanvelix.newmobilebank.ui.SearchActivity", "true"));
		assertEquals(SearchActivity.class.getName(), nativeIntent.getComponent().getClassName());

		Intent webIntent = click(menu("html|MBTransfer/transfer.html", "true"));
		assertEquals(CBWebviewActivity.class.getName(), webIntent.getComponent().getClassName());
		assertEquals("MBTransfer/transfer.html", webIntent.getStringExtra(CBWebviewActivity.INTENT_URL));

		// Not logged in: the login screen opens and carries the item to reopen after login.
		Element needsLogin = menu("html|MBTransfer/transfer.html", "false");
		Intent loginIntent = click(needsLogin);
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		assertEquals("990001", ((Element) loginIntent.getSerializableExtra("menuId")).attributeValue("id"));
	}
}
