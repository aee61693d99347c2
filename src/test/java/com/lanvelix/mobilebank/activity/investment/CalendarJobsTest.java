package com.lanvelix.mobilebank.activity.investment;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tap;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.customview.CalendarDayAddAlertDialog;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.SelectClockActivity;
import com.lanvelix.newmobilebank.ui.SelectPayeeActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;
import com.lanvelix.newmobilebank.ui.view.CalendarMonthView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The financial calendar against the stand-in bank, logged in as its user, with the bank's date 2025-01-10, opened
 * from the menu's 理财日历: the month, year, twelve-year and day views and the moves between them, the unread count;
 * the reminder list with its filters, paging, swipe, delete and edit; adding a reminder in the day view and from the
 * list's page; the time picker a page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	private final WebPageStage stage = new WebPageStage();
	private ActivityController<Calendar_Month_Actiivty> monthScreen;
	private ActivityController<Calendar_Alert_Activty> listScreen;

	@Before
	public void setUp() throws Exception {
		WebPageStage.startBank();
		StandInServer.SETTINGS.put("today", "20250110");
		WebPageStage.login();
	}

	@After
	public void tearDown() {
		WebPageStage.stopBank();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void viewsShowEachPeriodAndMovingBetweenThemKeepsTheChosenDate() throws Exception {
		// the menu's entry: the month of the bank's date, with its income
		Calendar_Month_Actiivty month = openMonth();
		assertTrue(texts(month), texts(month).contains("+3000.0"));
		// pinch in: the year of that month, its twelve months' sums from the bank
		pinch(content(month), false);
		Intent toYear = nextStarted();
		assertEquals(2025, toYear.getBundleExtra("data").getInt("year"));
		final Calendar_Year_Activity year = Robolectric.buildActivity(Calendar_Year_Activity.class, toYear).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return year.calendarList.size() == 12;
			}
		});
		assertEquals("2025年", text(year, R.id.tv_today_title));
		// back a year, then spread: the month view of the year shown
		click(year.findViewById(R.id.tv_pre_year));
		waitQuiet();
		assertEquals("2024年", text(year, R.id.tv_today_title));
		pinch(year, true);
		Intent toMonth = nextStarted();
		assertEquals(2024, toMonth.getIntExtra("year", 0));
		// a tap on a month's cell: that month
		tapCell(year, 2);
		toMonth = nextStarted();
		assertEquals(2024, toMonth.getIntExtra("year", 0));
		assertEquals(2, toMonth.getIntExtra("month", -1));
		// pinch in on the year: the twelve years, and spreading there comes back to the year chosen
		pinch(year, false);
		Calendar_TwelveYear_Activity twelve = Robolectric.buildActivity(Calendar_TwelveYear_Activity.class, nextStarted()).setup().get();
		assertEquals("2024", text(twelve, R.id.tv_today_title));
		pinch(twelve, true);
		assertEquals(2024, nextStarted().getBundleExtra("data").getInt("year"));
		// a tap on a year's cell (the grid runs 2012-2023): that year
		tapCell(twelve, 11);
		assertEquals(2023, nextStarted().getBundleExtra("data").getInt("year"));

		// a tap on the 3rd opens its day (the day view's own first load sends the request code the first commit
		// left blank: the bank refuses it, and its message is closed)
		tapDay(month, "2025-01-03");
		Calendar_Day_Actiivty day = Robolectric.buildActivity(Calendar_Day_Actiivty.class, nextStarted()).setup().get();
		waitQuiet();
		dismissDialogs();
		// pinch in: the month of that day
		pinch(content(day), false);
		Intent back = nextStarted();
		assertEquals(Calendar_Month_Actiivty.class.getName(), back.getComponent().getClassName());
		assertEquals(2025, back.getIntExtra("year", 0));
		assertEquals(0, back.getIntExtra("month", -1));
	}

	@Test
	public void addingAReminderShowsItInTheDayTheMonthAndTheList() throws Exception {
		StandInServer.SETTINGS.put("wxbank", "1");
		Calendar_Month_Actiivty month = openMonth();
		tapDay(month, "2025-01-20");
		Calendar_Day_Actiivty day = Robolectric.buildActivity(Calendar_Day_Actiivty.class, nextStarted()).setup().get();
		waitQuiet();
		dismissDialogs();

		CalendarDayAddAlertDialog add = openAddDialog(day);
		click(add.findViewById(R.id.calendar_add_alert_pay));
		// the payee comes from the payee picker, with the bank's payees
		click(add.findViewById(R.id.imageview_calendar_add_linkman));
		waitQuiet();
		SelectPayeeActivity payees = WebPageStage.nextFor(day, SelectPayeeActivity.class);
		waitQuiet();
		WebPageStage.tapRow(payees, "测试收款人甲/测试银行样例分行");
		WebPageStage.answer(day, payees);
		assertEquals("测试收款人甲", ((EditText) add.findViewById(R.id.edittext_calendar_edit_linkman)).getText().toString());
		// one payee found by the picker's search is handed back at once
		((EditText) add.findViewById(R.id.edittext_calendar_edit_linkman)).setText("");
		click(add.findViewById(R.id.imageview_calendar_add_linkman));
		waitQuiet();
		SelectPayeeActivity found = WebPageStage.nextFor(day, SelectPayeeActivity.class);
		waitQuiet();
		((EditText) found.findViewById(R.id.textSearch)).setText("测试收款人甲");
		((EditText) found.findViewById(R.id.textSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitQuiet();
		WebPageStage.answer(day, found);
		assertEquals("测试收款人甲", ((EditText) add.findViewById(R.id.edittext_calendar_edit_linkman)).getText().toString());
		((EditText) add.findViewById(R.id.edittext_calendar_edit_money)).setText("1200");
		((EditText) add.findViewById(R.id.edittext_calendar_edit_remark)).setText("房租");
		tap(add.findViewById(R.id.calendar_day_add_alert_switch));
		waitQuiet();
		click(add.findViewById(R.id.calendar_add_alert_rightBtn));
		waitQuiet();

		JSONObject sent = StandInServer.bank().reminders().get(0);
		assertEquals("20250120", sent.getString("CURRDATE"));
		assertEquals("02", sent.getString("REMINDTYPE"));
		assertEquals("测试收款人甲", sent.getString("LINKNAME"));
		assertEquals("1200.00", sent.getString("MONEY"));
		assertEquals("1", sent.getString("ISOPEN"));
		assertFalse(add.isShowing());
		assertTrue(texts(day).contains("测试收款人甲"));

		// back in the month: the day carries the reminder
		monthScreen.pause().resume();
		waitQuiet();
		assertEquals("02", dayItem("2025-01-20").getCalendarDetailBeanList().get(0).getRemindType());
		// and the reminder list shows it under its date
		Calendar_Alert_Activty list = openList(month);
		assertTrue(texts(list).contains("测试收款人甲"));
	}

	@Test
	public void reminderListFiltersPagesByMonthDeletesAndEdits() throws Exception {
		addReminder("20250112", "01", "李四");
		addReminder("20241215", "03", "王五");
		Calendar_Alert_Activty list = openList(openMonth());
		assertTrue(texts(list), texts(list).contains("李四"));
		assertFalse(texts(list).contains("王五"));

		// pull down: the earlier months come in front
		pull(list, true);
		final Calendar_Alert_Activty shown = list;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(shown).contains("王五");
			}
		});
		assertEquals("111", list.calendarDetailBeanCollection.get(0).getRemindType());

		// investment reminders only: the user's own are not among them
		click(list.findViewById(R.id.layout_calendar_alertTitle));
		click(list.findViewById(R.id.calendar_alert_financical_alert));
		waitQuiet();
		assertFalse(texts(list).contains("李四"));
		click(list.findViewById(R.id.layout_calendar_alertTitle));
		click(list.findViewById(R.id.calendar_alert_my_alert));
		waitQuiet();
		assertTrue(texts(list).contains("李四"));

		// edit: the page of the reminder, then the page's answer brings the list back at the reminder's date
		View row = rowWith(list, "李四");
		click(row.findViewById(R.id.calendar_day_btn_modify));
		Intent edit = nextStarted();
		assertEquals("MBFinancialCalendar/UpdateRemind.html", edit.getStringExtra("url"));
		assertEquals(StandInServer.bank().reminders().get(0).getString("ID"), new JSONObject(edit.getStringExtra("param")).getString("ID"));
		stage.openPage();
		stage.call("updateRemind", new JSONObject().put("SrcPageFlag", "RemindListPage").put("REMINDDATE", "2025-01-12"));
		Intent again = nextStarted();
		assertEquals(Calendar_Alert_Activty.class.getName(), again.getComponent().getClassName());
		assertEquals("2025-01-12", again.getStringExtra("date"));

		// swipe, delete: gone at the bank and from the list with its date row
		click(rowWith(list, "李四").findViewById(R.id.calendar_day_btn_delete));
		waitQuiet();
		assertEquals(1, StandInServer.bank().reminders().size());
		assertFalse(texts(list).contains("李四"));
		for (int i = 0; i < list.calendarDetailBeanCollection.size(); i++) {
			assertFalse("111".equals(list.calendarDetailBeanCollection.get(i).getRemindType())
					&& "2025-01-12".equals(list.calendarDetailBeanCollection.get(i).getCurrentDate()));
		}
	}

	@Test
	public void timePickerAnswersThePage() throws Exception {
		stage.openPage();
		String taskId = stage.call("SelectTime", new JSONObject().put("StartTime", "2024-01-01").put("EndTime", "2025-12-31").put("SelectTime", "2025-03-08")).getTaskId();
		Intent intent = nextStarted();
		assertEquals(SelectClockActivity.class.getName(), intent.getComponent().getClassName());
		SelectClockActivity clock = Robolectric.buildActivity(SelectClockActivity.class, intent).setup().get();
		click(clock.findViewById(R.id.btn_confim));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !stage.answers.isEmpty();
			}
		});
		assertEquals("2025-03-08", stage.answers.get(0).getJSONObject("data").getString("Time"));
		assertTrue(clock.isFinishing());
		assertFalse(Parameters.taskMap.containsKey(taskId));
	}

	@Test
	public void monthArrowsPageTheMonthsAndTodayComesBackToTheBanksMonth() throws Exception {
		Calendar_Month_Actiivty month = openMonth();
		click(month.findViewById(R.id.imageview_calendar_next));
		waitQuiet();
		assertEquals("2025年2月", text(month, R.id.textview_calenar_today_title));
		assertTrue(texts(month), texts(month).contains("+800.0"));
		click(month.findViewById(R.id.imageview_calendar_last));
		waitQuiet();
		click(month.findViewById(R.id.imageview_calendar_last));
		waitQuiet();
		assertEquals("2024年12月", text(month, R.id.textview_calenar_today_title));
		assertFalse(texts(month).contains("+3000.0"));
		click(month.findViewById(R.id.textview_calendar_today));
		waitQuiet();
		assertEquals("2025年1月", text(month, R.id.textview_calenar_today_title));
		assertTrue(texts(month).contains("+3000.0"));
	}

	@Test
	public void aDayTappedInTheWeekShowsItsTransactions() throws Exception {
		tapDay(openMonth(), "2025-01-06");
		Calendar_Day_Actiivty day = Robolectric.buildActivity(Calendar_Day_Actiivty.class, nextStarted()).setup().get();
		waitQuiet();
		dismissDialogs();
		assertFalse(texts(day).contains("659.82"));
		// the Sunday before, in the same week: its transactions from the bank (PEMBRLQD)
		tapDay(day, "2025-01-05");
		waitQuiet();
		assertEquals("2025年01月05日", text(day, R.id.textview_calenar_today_title));
		assertTrue(texts(day), texts(day).contains("-659.82 元"));
	}

	@Test
	public void theUnreadCountIsClearedOnEntryAndReadAgainOnLeaving() throws Exception {
		// the login's count of unread notices (the bank holds two) marks the menu's calendar
		Parameters.userInfo.setNotreadCount("2");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitQuiet();
		openMonth(home);
		assertEquals("", Parameters.userInfo.getNotreadCount());
		// leaving the calendar asks the bank for the count again, for the home screen's menu
		monthScreen.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(Parameters.userInfo.getNotreadCount());
			}
		});
	}

	@Test
	public void pullingTheListUpBringsTheLaterMonths() throws Exception {
		addReminder("20250320", "01", "赵六");
		final Calendar_Alert_Activty list = openList(openMonth());
		assertFalse(texts(list).contains("赵六"));
		pull(list, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("赵六");
			}
		});
	}

	@Test
	public void aReminderTappedOpensItsPageAndThePagesDeleteDropsIt() throws Exception {
		addReminder("20250112", "01", "李四");
		Calendar_Alert_Activty list = openList(openMonth());
		View row = rowWith(list, "李四");
		ListView lv = list.mListView.getRefreshableView();
		int position = lv.getPositionForView(row);
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
		Intent detail = nextStarted();
		assertEquals("MBFinancialCalendar/RemindDetail.html", detail.getStringExtra("url"));
		assertEquals(StandInServer.bank().reminders().get(0).getString("ID"), new JSONObject(detail.getStringExtra("param")).getString("ID"));
		// the page deletes it and tells the list, which drops it on coming back
		stage.openPage();
		stage.call("updateRemind", new JSONObject().put("actType", "deleteRemind"));
		listScreen.pause().resume();
		assertFalse(texts(list).contains("李四"));
	}

	@Test
	public void theListsAddPageBringsTheListBackAtTheNewReminder() throws Exception {
		Calendar_Alert_Activty list = openList(openMonth());
		click(list.findViewById(R.id.imageview_calendar_add));
		assertEquals("MBFinancialCalendar/AddRemind.html", nextStarted().getStringExtra("url"));
		// the page adds the reminder at the bank and hands back its date
		addReminder("20250418", "03", "钱七");
		stage.openPage();
		stage.call("updateAddRemind", new JSONObject().put("REMINDDATE", "2025-04-18"));
		Intent again = nextStarted();
		assertEquals(Calendar_Alert_Activty.class.getName(), again.getComponent().getClassName());
		Calendar_Alert_Activty april = Robolectric.buildActivity(Calendar_Alert_Activty.class, again).setup().get();
		waitQuiet();
		assertTrue(texts(april), texts(april).contains("钱七"));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void aLongLeftSwipeOnAReminderSlidesItsButtonsOpen() throws Exception {
		addReminder("20250112", "01", "李四");
		Calendar_Alert_Activty list = openList(openMonth());
		View row = rowWith(list, "李四");
		View front = ((ViewGroup) row).getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		float[] xs = { 450, 390, 60, 50, 40 };
		// as the window hands them on: to the list's check until it takes the gesture, then to the list itself
		boolean taken = list.mListView.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for (int i = 1; i < xs.length; i++) {
			MotionEvent move = MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0);
			if (taken) {
				list.mListView.onTouchEvent(move);
			} else {
				taken = list.mListView.onInterceptTouchEvent(move);
			}
		}
		assertTrue(taken);
		list.mListView.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(150, front.getScrollX());
	}


	@Test
	public void addDialogRefusesAMissingPayeeAndPastDaysAndWeChatNotOpened() throws Exception {
		Calendar_Month_Actiivty month = openMonth();
		// a day before the bank's date: no dialog
		tapDay(month, "2025-01-09");
		Calendar_Day_Actiivty past = Robolectric.buildActivity(Calendar_Day_Actiivty.class, nextStarted()).setup().get();
		waitQuiet();
		dismissDialogs();
		click(past.findViewById(R.id.imageview_calendar_add));
		assertFalse(ShadowDialog.getLatestDialog() instanceof CalendarDayAddAlertDialog);

		tapDay(month, "2025-01-10");
		Calendar_Day_Actiivty day = Robolectric.buildActivity(Calendar_Day_Actiivty.class, nextStarted()).setup().get();
		waitQuiet();
		dismissDialogs();
		CalendarDayAddAlertDialog add = openAddDialog(day);
		// WeChat bank not opened: the switch goes back off and the notice to open it shows
		tap(add.findViewById(R.id.calendar_day_add_alert_switch));
		waitQuiet();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddRemindAlertDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// no payee: refused with a message, nothing sent
		click(add.findViewById(R.id.calendar_add_alert_rightBtn));
		assertTrue(dialogText().contains("联系人不能为空"));
		assertTrue(StandInServer.bank().reminders().isEmpty());
	}

	@Test
	public void aReminderTheBankNoLongerHoldsStaysListedWithTheBanksMessage() throws Exception {
		addReminder("20250112", "01", "李四");
		Calendar_Alert_Activty list = openList(openMonth());
		// gone at the bank meanwhile (deleted elsewhere)
		FrameworkManager.request(new JSONObject().put("ID", StandInServer.bank().reminders().get(0).getString("ID")), "PEMBDERE");
		click(rowWith(list, "李四").findViewById(R.id.calendar_day_btn_delete));
		waitQuiet();
		assertTrue(dialogText(), dialogText().contains("提醒不存在"));
		assertTrue(texts(list).contains("李四"));
	}

	@Test
	public void anEditAnsweredOutsideTheListReopensTheListOnlyOnce() throws Exception {
		Calendar_Alert_Activty list = openList(openMonth());
		stage.openPage();
		stage.call("updateRemind", new JSONObject().put("REMINDDATE", "2025-02-01"));
		while (nextStarted() != null) {
		}
		listScreen.pause().resume();
		Intent again = nextStarted();
		assertEquals("2025-02-01", again.getStringExtra("date"));
		assertNull(ResponseBundle.getInstance().getTransferListener());
		// the list it opens does not open itself again
		Robolectric.buildActivity(Calendar_Alert_Activty.class, again).setup();
		waitQuiet();
		assertNull(nextStarted());
	}

	// ---------------------------------------------------------------- a person's part

	private Calendar_Month_Actiivty openMonth() throws Exception {
		return openMonth(RuntimeEnvironment.getApplication());
	}

	/** A tap on the menu's financial calendar (理财日历): the month of the bank's date. */
	private Calendar_Month_Actiivty openMonth(Context from) throws Exception {
		Util.clickItemEvent(from, (Element) AllMenuParseUtil.getInstance().getELementById(from, "1004012"));
		Intent intent = nextStarted();
		assertEquals(Calendar_Month_Actiivty.class.getName(), intent.getComponent().getClassName());
		monthScreen = Robolectric.buildActivity(Calendar_Month_Actiivty.class, intent).setup();
		final Calendar_Month_Actiivty month = monthScreen.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(month, R.id.textview_calenar_today_title).contains("年");
			}
		});
		waitQuiet();
		assertEquals("2025年1月", text(month, R.id.textview_calenar_today_title));
		return month;
	}

	private Calendar_Alert_Activty openList(Calendar_Month_Actiivty month) throws Exception {
		click(month.findViewById(R.id.calendar_month_clock));
		Intent intent = shadowOf(month).getNextStartedActivityForResult().intent;
		listScreen = Robolectric.buildActivity(Calendar_Alert_Activty.class, intent).setup();
		waitQuiet();
		return listScreen.get();
	}

	private static CalendarDayAddAlertDialog openAddDialog(Activity day) {
		click(day.findViewById(R.id.imageview_calendar_add));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CalendarDayAddAlertDialog);
		return (CalendarDayAddAlertDialog) d;
	}

	/** The client's own add request (PEMBADRE), as the add dialog sends it. */
	private static void addReminder(String date, String type, String name) throws Exception {
		JSONObject r = FrameworkManager.requestBL(new JSONObject().put("REMINDTYPE", type).put("REMINDNAME", "").put("LINKNAME", name)
				.put("MONEY", "10.00").put("REMINDDATE", date).put("ISOPEN", "0").put("REMARK", ""), "PEMBADRE");
		assertEquals("AAAAAAA", r.getString("RETCODE"));
	}

	private static CalendarItemBean dayItem(String date) {
		for (CalendarItemBean b : CalendarMonthView.dayItems) {
			if (b.getDate() != null && date.equals(b.getDate().getDate())) {
				return b;
			}
		}
		throw new AssertionError("no " + date);
	}

	/** Taps the day's cell in the month grid shown. */
	private static void tapDay(Activity month, String date) {
		GridView grid = (GridView) month.findViewById(R.id.gridview_calendar);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			CalendarItemBean b = (CalendarItemBean) grid.getAdapter().getItem(i);
			if (b.getDate() != null && date.equals(b.getDate().getDate()) && b.isOfthisMonth()) {
				grid.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no cell " + date);
	}

	/** Taps the cell at the position of the screen's grid (the year's months, the twelve years). */
	private static void tapCell(Activity screen, int position) {
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		grid.performItemClick(null, position, position);
		idle();
	}

	/** The list pulled down (earlier months) or up (later months) and let go: what the pull tells the screen. */
	@SuppressWarnings("unchecked")
	private static void pull(Calendar_Alert_Activty list, boolean down) throws Exception {
		java.lang.reflect.Field f = com.lanvelix.pullToRefresh.PullToRefreshBase.class.getDeclaredField("refreshListener");
		f.setAccessible(true);
		com.lanvelix.pullToRefresh.PullToRefreshBase.OnRefreshListener2<ListView> l =
				(com.lanvelix.pullToRefresh.PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list.mListView);
		if (down) {
			l.onPullDownToRefresh(list.mListView);
		} else {
			l.onPullUpToRefresh(list.mListView);
		}
	}

	/** Two fingers apart (spread) or together (pinch) on the target (an Activity or a View). */
	private static void pinch(Object target, boolean spread) {
		float[] spans = spread ? new float[] { 300, 500, 700, 900 } : new float[] { 900, 700, 500, 300 };
		long t = SystemClock.uptimeMillis();
		touch(target, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 0; i < spans.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			touch(target, twoFingers(t, t + i * 20, action, spans[i]));
		}
		touch(target, twoFingers(t, t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				spans[spans.length - 1]));
		touch(target, MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 400, 0));
		idle();
	}

	private static MotionEvent twoFingers(long down, long time, int action, float span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * span;
			coords[i].y = 400;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void touch(Object target, MotionEvent e) {
		if (target instanceof Activity) {
			((Activity) target).onTouchEvent(e);
		} else {
			((View) target).onTouchEvent(e);
		}
	}

	private static void dismissDialogs() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
				d.dismiss();
			}
		}
		idle();
	}

	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/** The list row (laid out) that shows the text. */
	private static View rowWith(Calendar_Alert_Activty list, String text) {
		ListView lv = list.mListView.getRefreshableView();
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			android.widget.Adapter ad = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				collect(ad.getView(i, null, (ViewGroup) v), sb);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The texts of the dialog on top, or "" when none shows. */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}
}
