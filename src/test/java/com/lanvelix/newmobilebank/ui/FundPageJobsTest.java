package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.mobilebank.activity.fund.FundTypeSelectActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.CircleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a fund or wealth page offers natively: favourite, shares, the asset ring, smart investment, buying by voice. */
@RunWith(RobolectricTestRunner.class)
public class FundPageJobsTest {

	@Rule
	public final WebPageStage stage = WebPageStage.withPage();

	private void openFundDetail(String isAttention) throws Exception {
		stage.call("fundShareAndAttention", new JSONObject().put("SHARECHANNEL", "[\"Wechat\",\"WechatMoments\"]")
				.put("SHARETITLE", "样例成长股票基金").put("SHARECONTENT", "近一年收益").put("SHAREIMGURL", "")
				.put("SHAREOPENSITEURL", CBConstant.URL_BASE + "fund/990001.html").put("FUNDCODE", "990001").put("TACODE", "T01")
				.put("isAttention", isAttention));
	}

	/** Companies of the funds the bank has the user following */
	private static JSONArray followedCompanies() throws Exception {
		return FrameworkManager.request(new JSONObject().put("QUERYTYPE", "1"), "PEMBFCPL").getJSONArray("resultList");
	}

	private static Intent sharedText() {
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void favouriteButtonFollowsAndUnfollowsTheFund() throws Exception {
		WebPageStage.login();
		openFundDetail("0");
		View favourite = stage.page.findViewById(R.id.id_webview_title_righttext_add);
		click(favourite);
		waitQuiet();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast().trim());
		assertEquals("T01", followedCompanies().getJSONObject(0).getString("taCode"));

		click(favourite);
		waitQuiet();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast().trim());
		assertEquals(0, followedCompanies().length());
	}

	@Test
	public void favouriteAsksForLoginFirst() throws Exception {
		openFundDetail("0");
		click(stage.page.findViewById(R.id.id_webview_title_righttext_add));
		next(LoginActivity.class);
	}

	@Test
	public void fundShareButtonSharesTheFundPage() throws Exception {
		openFundDetail("1");
		click(stage.page.findViewById(R.id.id_webview_title_righttext_share));
		Intent send = sharedText();
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("样例成长股票基金"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(CBConstant.URL_BASE + "fund/990001.html"));
	}

	@Test
	public void redPacketShareSharesThePacketsWords() throws Exception {
		stage.call("RedPacketShare", new JSONObject().put("CHANNEL", "[\"Wechat\",\"ShortMessage\"]").put("PKGTITLE", "口令红包")
				.put("PKGURL", CBConstant.URL_BASE + "packet/1.html").put("PKGCONTENT", "输入口令领红包").put("PKGIMG", "adimage/packet.png")
				.put("MSGCONTENT", "口令：福"));
		click(stage.page.findViewById(R.id.id_webview_title_righttext_add));
		Intent send = sharedText();
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("输入口令领红包"));
	}

	@Test
	public void draggingARingBorderChangesTheSharesHandedBack() throws Exception {
		stage.call("FundScaleSet", new JSONObject("{FundScale:[{name:'货币基金',color:'#ff2a8cff',value:'50'},"
				+ "{name:'股票基金',color:'#ffff8c2a',value:'30'},{name:'债券基金',color:'#ff2aff8c',value:'20'}]}"));
		FundTypeSelectActivity ring = next(FundTypeSelectActivity.class);
		CircleView circle = (CircleView) ring.findViewById(R.id.circleView_rate);
		assertTrue(circle.getWidth() > 0);
		float c = circle.getWidth() / 2f;
		// a finger near the pointer's tip (the tip sits 30 dp inside the view's edge)
		float r = c - Util.dip2px(ring, 30) - 3;
		double from = circle.getSectors()[1].startAngle;
		long t = SystemClock.uptimeMillis();
		circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(c, r, from), y(c, r, from), 0));
		for (int i = 1; i <= 20; i++) {
			double a = from + i;
			circle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x(c, r, a), y(c, r, a), 0));
		}
		circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x(c, r, from + 20), y(c, r, from + 20), 0));
		WebPageStage.idle();
		click(ring.findViewById(R.id.btn_sure_cicle));

		JSONObject shares = stage.answers.get(0).getJSONObject("data");
		double sum = 0;
		for (Iterator<String> k = shares.keys(); k.hasNext();) {
			sum += shares.getDouble(k.next());
		}
		assertEquals(100, sum, 0.5);
		assertNotEquals(50, shares.getDouble("货币基金"), 0.5);
		assertEquals(20, shares.getDouble("债券基金"), 0.5);
		assertTrue(ring.isFinishing());
	}

	private static float x(float c, float r, double degrees) {
		return (float) (c + r * Math.cos(Math.toRadians(degrees)));
	}

	private static float y(float c, float r, double degrees) {
		return (float) (c + r * Math.sin(Math.toRadians(degrees)));
	}

	@Test
	public void smartInvestmentShareWithoutSigningOffersTheBalancePack() throws Exception {
		WebPageStage.login();
		stage.call("openWebPage", new JSONObject().put("PageUrl", CBConstant.URL_BASE + "campaign/invest.html?share=1"));
		WebviewActivity web = next(WebviewActivity.class);
		click(web.findViewById(R.id.com_img_share));
		// the account query answers on the main looper, which then offers the balance pack
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		android.app.Dialog offer = ShadowDialog.getLatestDialog();
		View sign = offer.findViewById(R.id.leftBtn);
		assertTrue(WebPageStage.withText(sign, "确定") != null);
		click(sign);
		Intent balancePack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CBWebviewActivity.class.getName(), balancePack.getComponent().getClassName());
		assertEquals("MBBalPack/BalPackSign.html", balancePack.getStringExtra("url"));
	}

	@Test
	public void productFoundByVoiceOpensItsBuyPage() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitQuiet();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		FinancialProductBean hit = new FinancialProductBean();
		hit.setPrdname("示范季季盈理财");
		hit.setPrdcode("WP0002");
		hit.setAreano("9902");
		ArrayList<FinancialProductBean> hits = new ArrayList<FinancialProductBean>();
		hits.add(hit);
		home.defaultHandler.obtainMessage(308, hits).sendToTarget();
		final Intent[] buy = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (CBWebviewActivity.class.getName().equals(i.getComponent().getClassName())) {
						buy[0] = i;
					}
				}
				return buy[0] != null;
			}
		});
		assertEquals("MBInvestFinance/financial/FinancialToBuy.html", buy[0].getStringExtra("url"));
		JSONObject param = new JSONObject(buy[0].getStringExtra("param"));
		assertEquals("WP0002", param.getString("PRDCODE"));
		assertEquals("2", param.getString("clienttype"));
	}
}
