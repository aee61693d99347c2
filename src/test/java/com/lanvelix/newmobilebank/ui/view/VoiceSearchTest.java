package com.lanvelix.newmobilebank.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.bean.Province;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.NoticeListActivity;
import com.lanvelix.newmobilebank.ui.SelectOverseaPayeeCountryActivity;
import com.lanvelix.newmobilebank.ui.VoiceSearchResultActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import iflytek.speech.util.SpeechUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Voice search: the home screen pulled down opens the search dialog, whose hold-to-speak button starts the
 * recogniser; the result list; the pickers' hold-to-speak. The speech engine is a stand-in that hears nothing,
 * so each test plays its part: it hands a recognition result to the listener SpeechUtil registers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

	/** what the start screen has done before home shows: the framework started, a session with the bank */
	@Rule
	public final WebPageStage bank = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		// the guides a first launch lays over home were tapped away before (the tap stores these flags)
		PhoneUtil.saveValueToSharedPreferences("isFirstLaunch", "Yes");
		PhoneUtil.saveValueToSharedPreferences("redPacket", "Yes");
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void homePulledDownAndASpokenMenuTitleOpensThatMenu() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		VoiceSearchDialog dialog = pullDown(home, true);
		speak(dialog, "消息中心");
		assertStarted(home, NoticeListActivity.class);
	}

	@Test
	public void spokenCodeOfSeveralProductsOpensTheResultListAndARowOpensThatProductsPage() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		VoiceSearchDialog dialog = pullDown(home, true);
		speak(dialog, "WP000");
		Intent list = assertStarted(home, VoiceSearchResultActivity.class);
		assertEquals(308, list.getIntExtra("voiceType", 0));
		// the list covers home, which stops
		controller.pause().stop();

		VoiceSearchResultActivity results = Robolectric.buildActivity(VoiceSearchResultActivity.class, list).setup().get();
		ListView rows = (ListView) results.findViewById(R.id.listView);
		assertTrue(rows.getCount() > 1);
		tapRow(rows, "WP0003");
		final Activity a = results;
		Intent page = waitForStarted(a, CBWebviewActivity.class);
		assertEquals("MBInvestFinance/financial/FinancialToBuy.html", page.getStringExtra("url"));
		assertEquals("WP0003", new JSONObject(page.getStringExtra("param")).getString("PRDCODE"));
	}

	@Test
	public void typedSearchInTheDialogOpensTheMenu() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		VoiceSearchDialog dialog = pullDown(home, false);
		dialog.searchInput.setText("消息中心");
		dialog.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle(400);
		assertStarted(home, NoticeListActivity.class);
	}

	@Test
	public void resultListPayeeRowOpensTheTransferPageAndOwnCardTheAccountQuery() throws Exception {
		ArrayList<Pagee> payees = new Gson().fromJson(new JSONArray()
				.put(new JSONObject().put("RECACCNAME", "测试收款人甲").put("RECACCNO", "9900770000000001")
						.put("RECACCNO_Show", "9900 **** **** 0001").put("BRANCHNAME", "测试银行").put("ISSELF", "0"))
				.put(new JSONObject().put("RECACCNAME", "测试客户").put("RECACCNO", "9900990000000002")
						.put("RECACCNO_Show", "9900 **** **** 0002").put("BRANCHNAME", "测试银行").put("ISSELF", "1"))
				.toString(), new TypeToken<ArrayList<Pagee>>() {
				}.getType());
		Intent intent = new Intent().putExtra("textSearch", "测试银行").putExtra("voiceType", 310)
				.putParcelableArrayListExtra("voiceResult", payees);
		VoiceSearchResultActivity results = Robolectric.buildActivity(VoiceSearchResultActivity.class, intent).setup().get();
		ListView rows = (ListView) results.findViewById(R.id.listView);
		assertEquals(2, rows.getCount());

		tapRow(rows, "测试收款人甲");
		Intent transfer = shadowOf(results).getNextStartedActivity();
		assertEquals(CBWebviewActivity.class.getName(), transfer.getComponent().getClassName());
		assertEquals("transfer/transfer.html", transfer.getStringExtra("url"));
		JSONObject param = new JSONObject(transfer.getStringExtra("param"));
		assertEquals("9900770000000001", param.getString("RECACCNO"));
		assertEquals("2", param.getString("clienttype"));

		tapRow(rows, "本人");
		assertEquals("MBMyAccount/AccountSearch.html", shadowOf(results).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void resultListForAProvinceListsItsCitiesFromTheBank() throws Exception {
		Province province = new Province();
		province.setPROCODE("99");
		Intent intent = new Intent().putExtra("voiceType", 313).putExtra("voiceResult", province);
		final VoiceSearchResultActivity results = Robolectric.buildActivity(VoiceSearchResultActivity.class, intent).setup().get();
		final ListView rows = (ListView) results.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
			}
		});
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void countryPickerHoldToSpeakKeepsTheCountryHeard() throws Exception {
		Intent intent = new Intent().putExtra("type", 1).putExtra("title", "国家");
		final SelectOverseaPayeeCountryActivity picker = Robolectric.buildActivity(SelectOverseaPayeeCountryActivity.class, intent).setup().get();
		final TextView hint = (TextView) picker.findViewById(R.id.tv_voice_hint);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "按住按钮说出您的需求".equals(hint.getText().toString());
			}
		});
		ListView rows = (ListView) picker.findViewById(R.id.lv_bank);
		assertTrue(rows.getAdapter().getCount() > 1);
		holdToSpeak((MyVoiceServiceView) picker.findViewById(R.id.ll_myview), "样例国");
		assertEquals(1, rows.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- the rules the recogniser's words go through

	@Test
	public void homeBeforeLoginTheLongestMenuNameHeardWinsAndUnknownWordsAreNoResult() throws Exception {
		List<Message> got = listenWith();
		speech().initMASNoLogin(collector, SpeechUtil.SOTYPE_BEFORELOGIN_MAINACTIVITY);
		heard("设置分行特色");
		heard("天气怎么样");
		idle(50);
		assertEquals(SpeechUtil.SPEECH_SUCCESS_MENU_RESULT, got.get(0).what);
		assertEquals(Arrays.asList("分行特色"), got.get(0).obj);
		assertEquals(SpeechUtil.SPEECH_NO_RESULT, got.get(1).what);
	}

	@Test
	public void bankPickerWordsGiveTheBanksNamesFromTheAliasFile() throws Exception {
		List<Message> got = listenWith();
		speech().initBankChoice(collector, SpeechUtil.SOTYPE_BANK_CHOICE);
		heard("工行");
		heard("火星银行");
		idle(50);
		assertEquals(SpeechUtil.BANK_CHOICE_SUCCESS, got.get(0).what);
		assertEquals(Collections.singleton("中国工商银行"), ((Map<?, ?>) got.get(0).obj).keySet());
		assertEquals(SpeechUtil.SPEECH_NO_RESULT, got.get(1).what);
	}

	@Test
	public void cityPickerTakesAProvinceBeforeACityAndCityAliasesGiveTheCity() throws Exception {
		List<Message> got = listenWith();
		speech().initCityChoice(collector, SpeechUtil.SOTYPE_PROVINCE_CITY_CHOICE, RuntimeEnvironment.getApplication());
		heard("广东广州");
		heard("羊城");
		heard("南京");
		idle(50);
		assertEquals(SpeechUtil.PROVINCE_CHOICE_SUCCESS, got.get(0).what);
		assertEquals("广东省", got.get(0).obj);
		assertEquals(SpeechUtil.CITY_CHOICE_SUCCESS, got.get(1).what);
		assertEquals("广州", got.get(1).obj);
		// a city whose name holds a province's one-character short name is that city
		assertEquals(SpeechUtil.CITY_CHOICE_SUCCESS, got.get(2).what);
		assertEquals("南京", got.get(2).obj);
	}

	@Test
	public void countryPickerDropsALoneFullStopAndPayeePickerMatchesAccountDigits() throws Exception {
		List<Message> got = listenWith();
		speech().initCountryChoice(collector, SpeechUtil.OVERSEASPAYEE_COUNTRY);
		heard("。");
		idle(50);
		assertTrue(got.isEmpty());
		heard("美利坚");
		idle(50);
		assertEquals(SpeechUtil.OVERSEASPAYEE_COUNTRY_CHOICE_TRUE, got.get(0).what);
		assertEquals(Collections.singleton("美国"), ((Map<?, ?>) got.get(0).obj).keySet());

		ArrayList<Pagee> payees = new Gson().fromJson(new JSONArray()
				.put(new JSONObject().put("RECACCNAME", "测试收款人甲").put("RECACCNO", "9900770000000001")
						.put("RECACCNO_Show", "9900 **** **** 0001").put("BRANCHNAME", "测试银行").put("ISSELF", "0"))
				.put(new JSONObject().put("RECACCNAME", "测试收款人乙").put("RECACCNO", "9911660000000007")
						.put("RECACCNO_Show", "9911 **** **** 0007").put("BRANCHNAME", "示例他行").put("ISSELF", "0"))
				.toString(), new TypeToken<ArrayList<Pagee>>() {
				}.getType());
		got.clear();
		speech().initPayeeManagementChoice(collector, payees, SpeechUtil.SOTYPE_PAYEE_MANAGEMENT);
		heard("尾号0007");
		idle(50);
		assertEquals(SpeechUtil.PAYEE_CHOICE_TRUE, got.get(0).what);
		assertEquals(1, ((List<?>) got.get(0).obj).size());
		assertEquals("测试收款人乙", ((Pagee) ((List<?>) got.get(0).obj).get(0)).getRECACCNAME());
	}

	private Handler collector;

	/** A page's handler that keeps the results (not the grammar-state messages) it is sent. */
	private List<Message> listenWith() {
		final List<Message> got = new ArrayList<Message>();
		collector = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != SpeechUtil.SPEECH_BUILD_SUCCESS && msg.what != SpeechUtil.SPEECH_BUILD_FALSE
						&& msg.what != SpeechUtil.SPEECH_DATA_BUILD_SUCCESS) {
					got.add(Message.obtain(msg));
				}
			}
		};
		return got;
	}

	private static SpeechUtil speech() {
		return SpeechUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	// ---------------------------------------------------------------- helpers

	/** Pulls the home screen down from the voice view's header and waits until the dialog can listen. */
	private VoiceSearchDialog pullDown(MainActivity home, boolean untilListening) throws Exception {
		VoiceRefreshView refresh = (VoiceRefreshView) home.findViewById(R.id.voice_refresh);
		idle(200);
		int[] at = new int[2];
		refresh.getLocationInWindow(at);
		float y = at[1] + 5;
		long t = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + 150, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + 300, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + 300, 0));
		idle(100);
		final VoiceSearchDialog dialog = (VoiceSearchDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		final TextView hint = (TextView) dialog.findViewById(R.id.tv_voice_hint);
		// the hint reads "initialising" until the grammar data is in (before the first show it is never set)
		waitFor(!untilListening ? null : new Callable<Boolean>() {
			public Boolean call() {
				return !"语音识别初始化中".equals(hint.getText().toString());
			}
		});
		return dialog;
	}

	private void speak(VoiceSearchDialog dialog, String words) throws Exception {
		holdToSpeak(dialog.voiceView, words);
	}

	/** Holds the button (the page starts the recogniser), lets go, and the engine hears the words. */
	private void holdToSpeak(final MyVoiceServiceView button, String words) throws Exception {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// the panel slides down from a pool thread, a step at a time on the main looper
		WebPageStage.waitQuiet();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
		heard(words);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !button.expanded && button.slideFinished;
			}
		});
		idle(200);
	}

	/** The engine's part: a recognition result as the SDK delivers it, to the listener SpeechUtil registers. */
	static void heard(String words) throws Exception {
		Field f = SpeechUtil.class.getDeclaredField("mRecognizerListener");
		f.setAccessible(true);
		RecognizerListener listener = (RecognizerListener) f.get(SpeechUtil.getInstance(RuntimeEnvironment.getApplication()));
		JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws",
				new JSONArray().put(new JSONObject().put("bg", 0).put("cw",
						new JSONArray().put(new JSONObject().put("w", words).put("sc", 90)))));
		listener.onResult(new RecognizerResult(result.toString()), true);
	}

	private static void tapRow(ListView rows, String containing) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItem(i).toString().contains(containing)) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row with " + containing);
	}

	private static Intent assertStarted(Activity from, Class<?> target) throws Exception {
		return waitForStarted(from, target);
	}

	private static Intent waitForStarted(final Activity from, Class<?> target) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(from).getNextStartedActivity();
				if (i != null) {
					next[0] = i;
				}
				return next[0] != null;
			}
		});
		assertEquals(target.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void idle(long ms) throws Exception {
		for (long i = 0; i < ms; i += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000; // a slow machine still gets there
		while (condition != null && !condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}
}
