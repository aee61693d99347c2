/*
 * Collects filter choices for a deposit-certificate query and returns them to a waiting callback
 * task. The choices are term, rate type, payment mode, payment cycle, sales area, a start and end
 * date and a buy-only switch. onCreate builds the views, then initData fills defaults from the
 * intent's "data" JSON or the cached area file, then setListener wires the two text fields. Each
 * option row opens a list screen for a result, and onActivityResult stores the returned Entry in
 * one of four selection fields. Typing in a text field clears the option and date choices, and
 * picking an option or date clears the text fields, so the two kinds of filter exclude each other.
 * The confirm button turns the choices into request JSON, passes it to the AbstractTask stored
 * under taskId in Parameters.taskMap, removes that task and closes the screen.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.util.JsonFile;
import com.lanvelix.cbframework.common.util.KeyboardUtil;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.mobilebank.customview.ToggleButton;
import com.lanvelix.newmobilebank.bean.Area;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry;
import com.lanvelix.newmobilebank.ui.view.BasePopupWindow;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BigMoneyMenuActivity extends Activity implements View.OnClickListener {

    /**
     * Option lists filled by parseJsonEntries in initData and sent as the "data" extra to
     * DetailResultListActivity when a row is tapped.
     */
    private ArrayList<Entry<?>> aliveList = new ArrayList<Entry<?>>();
    private ArrayList<Entry<?>> deadlineList = new ArrayList<Entry<?>>();
    private ArrayList<Entry<?>> modeList = new ArrayList<Entry<?>>();
    private ArrayList<Entry<?>> typeList = new ArrayList<Entry<?>>();

    /**
     * Key into Parameters.taskMap for the callback, read from the "taskId" extra; when it is empty
     * the confirm button sends nothing.
     */
    private String mTaskId = "";

    /**
     * Current selections: lvlx is rate type (RATETYPE), fxms is payment mode (PAYMODE), fxzq is
     * payment cycle (ISCY) and cdqx is term (BNMTRM); each starts labelled "不限" and is replaced by
     * the Entry a list screen returns.
     */
    private Entry<?> lvlx = new Entry<Object>();
    private Entry<?> fxms = new Entry<Object>();
    private Entry<?> fxzq = new Entry<Object>();
    private Entry<?> cdqx = new Entry<Object>();
    
    private EditText et_fundname;
    
    private EditText et_fundcode;
    
    private SelectItemView id_query_condition;
    private SelectItemView id_deadline;
    private SelectItemView id_type;
    private SelectItemView id_alive;
    private SelectItemView id_mode;
    private SelectItemView id_query_area;
    private View id_view_query_alive;
    private TextView tv_fundsend;
    private MyCommonButton confirm_btn;
    private ToggleButton switchButton;
    
    /**
     * Set by the toggle listener to "1" when on and "" when off, and sent as ISBUY.
     */
    String onlyShowBuy = "";

    /**
     * Main-looper handler that startActivityDelay uses to postpone a launch after a text field was
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Marker object that the touch listener puts on a text field's tag; a non-null tag means the
     * field was touched since the last launch.
     */
    final Object tag = new Object();
    private static final String DATEFORMAT = "yyyy-MM-dd";
    private static final int delaytime = 300;
    /**
     * Nothing in this class assigns it, so it stays false and handleSoftInputAndsetTag returns
     * false.
     */
    private static boolean hideMode = false;

    /**
     * Selected sales area, defaulting to "全国"/"0101" and overwritten from the intent JSON or the
     * cache file; sent as DICD and AREANM.
     */
    private final AreaQueryActivity.TArea selectAreaName = new AreaQueryActivity.TArea();

    private static final String FILE_NAME = "area.txt";
    /**
     * Cache file at getCacheDir()/area.txt holding AREANAME and AREANO; opened only when the
     * intent does not supply an area, and written back in onDestroy.
     */
    private JsonFile cbJsonFile;
    /**
     * System date holder set from SYSTIME; it seeds the start wheel and is the base for the end
     * wheel's default of one month later.
     */
    private final DealDetailSearchActivity.Time time = new DealDetailSearchActivity.Time();
    private String todayDate;
    private TextView end_time_text;
    private TextView start_time_text;

    /**
     * Visibility flags for the two date wheels; each toggle closes the other wheel first, so at
     * most one is true.
     */
    private boolean isStartTimeShowed;
    private boolean isEndTimeShowed;

    private DatePicker2 mEndDatePicker;

    private DatePicker2 mStartDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, which writes to id_query_area, and before setListener,
        // which needs the two text fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_money);
        in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Fill-after keeps the sliding menu at the end position of each animation instead of
        // snapping back.
        out.setFillAfter(true);
        in.setFillAfter(true);
        initUI();
        initData();
        setListener();

        // Static call that passes null bounds to DatePicker2's shared date range.
        DatePicker2.setDateRange(null, null);
    }

	/**
	 * Clears all option and date choices as soon as a text field holds text; clearEditTexts sets
	 * "" and so does not trigger it, which keeps the two clearing paths from looping.
	 */
	private class MyTextWatcher implements TextWatcher {
		
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3){
			if (s.length() > 0) {
			    clearItems();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}

	protected void setListener(){
		// Closes any open popup and tags the touched field so later clicks know it was touched;
		// returning false lets the EditText still take focus.
		View.OnTouchListener listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BasePopupWindow.ActivePopup.dismissCurrent();
				v.setTag(tag);
				return false;
			}
		};
		
		et_fundname.setOnTouchListener(listener);
		et_fundcode.setOnTouchListener(listener);
		
		MyTextWatcher textWatcher = new MyTextWatcher();
		
		et_fundname.addTextChangedListener(textWatcher);
		et_fundcode.addTextChangedListener(textWatcher);
	}
    
    /**
     * areaLoaded turns false whenever the intent cannot supply both an area name and number, which
     * sends the code to the cache-file fallback.
     */
    protected void initData() {
        
    	boolean areaLoaded = true;
    	
        mTaskId = getIntent().getStringExtra("taskId");
        // 地区
        selectAreaName.setAREANM("全国");
        selectAreaName.setAREANO("0101");
        // 各筛选项默认不限
        lvlx.setNameAsLabel("不限");
        fxms.setNameAsLabel("不限");
        fxzq.setNameAsLabel("不限");
        cdqx.setNameAsLabel("不限");
        // 解析各筛选项的可选列表
        DetailResultListActivity.EntryParser.parseJsonEntries("[\"-不限,M01-1个月,M03-3个月,M06-6个月,M09-9个月,Y01-1年,M18-18个月,Y02-2年,Y03-3年,Y05-5年\",\"-不限,01-固定利率,02-浮动利率\" ,\"-不限,1-定期付息,0-一次性付息\",\"-不限,0-月,1-季,2-半年,3-年付息\"]",deadlineList,typeList,modeList,aliveList);
        
        Intent intent = getIntent();
        
        String data = intent.getStringExtra("data");

        // The intent JSON may carry AREANM, AREANO and SYSTIME; the area is taken only when both
        // name and number are non-empty, while SYSTIME is kept either way.
        if (TextUtils.isEmpty(data)) {
            areaLoaded = false;
        } else {
            try {
                JSONObject json = new JSONObject(data);
                String tmpAreaName = json.optString("AREANM");
                String tmpAreaNo = json.optString("AREANO");
                todayDate = json.optString("SYSTIME");
                if (!TextUtils.isEmpty(tmpAreaName) && !TextUtils.isEmpty(tmpAreaNo)) {
                    selectAreaName.setAREANM(tmpAreaName);
                    selectAreaName.setAREANO(tmpAreaNo);
                } else
                    areaLoaded = false;
            } catch (JSONException e1) {
                areaLoaded = false;
            }
        }

        // The fallback swallows errors when opening the file, which leaves cbJsonFile null and
        // both strings empty; a cached area is used only when its name is non-empty.
        if (!areaLoaded) {
            try {
                cbJsonFile = new JsonFile(getCacheDir() + File.separator + FILE_NAME, false);
            } catch (Exception e) {
            }
            String areaname = cbJsonFile == null ? "" : cbJsonFile.optString("AREANAME");
            String areaNo = cbJsonFile == null ? "" : cbJsonFile.optString("AREANO");
            if (!TextUtils.isEmpty(areaname)) {
                selectAreaName.setAREANM(areaname);
                selectAreaName.setAREANO(areaNo);
            }
        }
        
        // todayDate stays null without intent data and parseDate then does nothing; with false as
        // the last argument it only sets time, and only for a date that contains "-".
        DateUtils.parseDate(todayDate, time, false);
            
        // Falls back to "全国" when the area name ended up empty.
        id_query_area.setSelectItemView("销售地区",
                TextUtils.isEmpty(selectAreaName.getAREANM()) ? "全国" : selectAreaName.getAREANM());
    }

    protected void initUI() {

        View layoutLeft = findViewById(R.id.empty_space);
        // Touching the empty area beside the menu closes the screen.
        layoutLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                finish();
                return false;
            }
        });

        View layoutContent = findViewById(R.id.layout_content);
        // Touching the menu body only closes an open popup and does not consume the event.
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                BasePopupWindow.ActivePopup.dismissCurrent();
                return false;
            }
        });

        confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);

        et_fundname = (EditText) findViewById(R.id.et_fundname);
        et_fundcode = (EditText) findViewById(R.id.et_fundcode);

        id_query_condition = (SelectItemView) findViewById(R.id.id_query_condition);
        id_query_condition.setSelectItemView("查询条件", "");
        id_query_condition.setItemTextSize(20);
        id_query_condition.setArrowsVisible(View.GONE);
        id_query_condition.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {	
                return false;
            }
        });

        id_query_area = (SelectItemView) findViewById(R.id.id_query_area);
        id_query_area.setSelectItemView("销售地区", "全国");
        id_view_query_alive = findViewById(R.id.id_view_query_alive);
        id_deadline = (SelectItemView) findViewById(R.id.id_deadline);
        id_deadline.setSelectItemView("存单期限", "不限");

        id_type = (SelectItemView) findViewById(R.id.id_type);
        id_type.setSelectItemView("利率类型", "不限");
        
        id_mode = (SelectItemView) findViewById(R.id.id_query_mode);
        id_mode.setSelectItemView("付息模式", "不限");
        
        id_alive = (SelectItemView) findViewById(R.id.id_query_alive);
        id_alive.setSelectItemView("付息周期", "不限");
        id_query_area = (SelectItemView) findViewById(R.id.id_query_area);
        id_query_area.setOnClickListener(this);

        tv_fundsend = (TextView) findViewById(R.id.tv_fundsend);
        tv_fundsend.setOnClickListener(this);

        id_deadline.setOnClickListener(this);
        id_type.setOnClickListener(this);
        id_alive.setOnClickListener(this);
        id_mode.setOnClickListener(this);

        switchButton = (ToggleButton) findViewById(R.id.toglebtn_btn);
        switchButton.setSwitchStyle(R.drawable.switch_bg_on, R.drawable.switch_bg_off, R.drawable.switch_thumb);
        // Maps the switch state to onlyShowBuy; the switch is then set on.
        switchButton.setSwitchListener(new ToggleButton.SwitchListener() {
            @Override
            public void onResult(boolean selected) {
                if (selected) {
                    onlyShowBuy = "1";
                } else
                    onlyShowBuy = "";
            }
        });

        switchButton.setClickMode();
        switchButton.setToggleStatus(true);
        
        start_time_text = (TextView) findViewById(R.id.bgmoney_start_time_text);
        end_time_text = (TextView) findViewById(R.id.bgmoney_end_time_text);
        // Both date rows route through onClick to the wheel toggles.
        findViewById(R.id.bgmoney_end_time_relative).setOnClickListener(this);
        findViewById(R.id.bgmoney_start_time_relative).setOnClickListener(this);

    }

    /**
     * Static date helpers; maxTime and minTime are shared by all callers, and initMinAndMaxTime
     * must run before getCalendarTimeInLimit(Time), which otherwise throws.
     */
    public final static class DateUtils {

        public static void initMinAndMaxTime(String max, String min) {
            maxTime = max;
            minTime = min;
            isInitMaxAndMinTime = true;
        }

        static String maxTime, minTime;
        static boolean isInitMaxAndMinTime = false;
        
        /**
         * Shifts today's date by offSet units of field; for example Calendar.DAY_OF_MONTH and -7
         * give the date a week back as yyyy-MM-dd.
         */
        public static String getCalendarTime(int field, int offSet) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATEFORMAT);
            calendar.add(field, offSet);
            return simpleDateFormat.format(calendar.getTime());
        }

        /**
         * Adds value, formats the result, then subtracts value, so the caller's Time object is
         * reused instead of copied.
         */
        public static String getCalendarTime(DealDetailSearchActivity.Time time, int field, int value) {
            SimpleDateFormat s = new SimpleDateFormat(DATEFORMAT);
            String str = null;
            time.add(field, value);
            str = s.format(time.getTime());
            time.add(field, -value);
            return str;
        }

        /**
         * The shifted time is replaced by the max string when max.directionTo(time) is positive or
         * by the min string when min.directionTo(time) is negative, and only after
         * initMinAndMaxTime; the shift is undone before returning.
         */
        public static String getCalendarTimeInLimit(DealDetailSearchActivity.Time time, int field, int value) {
            SimpleDateFormat s = new SimpleDateFormat(DATEFORMAT);
            String str = null;
            time.add(field, value);

            if (isInitMaxAndMinTime) {
                DealDetailSearchActivity.Time max = new DealDetailSearchActivity.Time(maxTime), min = new DealDetailSearchActivity.Time(minTime);
                if (max.directionTo(time) > 0) {
                    str = max.getTimeStr();
                } else if (min.directionTo(time) < 0) {
                    str = min.getTimeStr();
                }
            }

            if (str == null) {
                str = s.format(time.getTime());
            }
            time.add(field, -value);
            return str;
        }

        public static String getCalendarTime(DealDetailSearchActivity.Time time) {
            SimpleDateFormat s = new SimpleDateFormat(DATEFORMAT);
            return s.format(time.getTime());
        }

        /**
         * Same clamping as above with no shift; the strings come from getTimeStr, not from
         * DATEFORMAT.
         */
        public static String getCalendarTimeInLimit(DealDetailSearchActivity.Time time) {
            if (!isInitMaxAndMinTime) {
                throw new RuntimeException("not init Max and min time");
            }
            SimpleDateFormat s = new SimpleDateFormat(DATEFORMAT);

            DealDetailSearchActivity.Time max = new DealDetailSearchActivity.Time(maxTime), min = new DealDetailSearchActivity.Time(minTime);
            if (max.directionTo(time) > 0) {
                return max.getTimeStr();
            } else if (min.directionTo(time) < 0) {
                return min.getTimeStr();
            }
            return s.format(time.getTime());
        }

        /**
         * An eight-digit yyyyMMdd string becomes yyyy-MM-dd; strings that already contain "-" are
         * returned unchanged, null or empty gives "", and unparsable input is returned as given.
         */
        public static String parseTime(String str) {
            if (TextUtils.isEmpty(str)) {
                str = "";
            } else if (str.indexOf("-") == -1) { // yyyyMMdd ===> yyyy-MM-dd
                SimpleDateFormat tmp = new SimpleDateFormat("yyyyMMdd");
                Date tmpD;
                try {
                    tmpD = tmp.parse(str);
                    SimpleDateFormat formatDate = new SimpleDateFormat(DATEFORMAT);
                    str = formatDate.format(tmpD);
                } catch (ParseException e) {
                }

            }
            return str;
        }

        /**
         * Only dash dates update time; when isExplainSettedDate is set, the first argument of
         * setDateRange is the given date, or DatePicker2.getShiftedDate(0, 0) for a non-dash date.
         */
        public static void parseDate(String dateStr, DealDetailSearchActivity.Time time, boolean isExplainSettedDate) {
            if (!TextUtils.isEmpty(dateStr)) {
                if (dateStr.contains("-")) {
                    time.setSysTime(dateStr);
                    if (isExplainSettedDate) {
                        DatePicker2.setDateRange(dateStr, null);
                    }
                } else if (isExplainSettedDate) {
                    DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0), null);
                }
            }

        }

        /**
         * Same as the overload above but passes max as the second argument of setDateRange.
         */
        public static void parseDate(String dateStr, String max, DealDetailSearchActivity.Time time, boolean isExplainSettedDate) {
            if (!TextUtils.isEmpty(dateStr)) {
                if (dateStr.contains("-")) {
                    time.setSysTime(dateStr);
                    if (isExplainSettedDate) {
                        DatePicker2.setDateRange(dateStr, max);
                    }
                } else if (isExplainSettedDate) {
                    DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0), max);
                }
            }
        }

    }
    
    public void onDateChange(String text) {
    }

    /**
     * Toggles the start wheel. Closing copies the picker's date into start_time_text and clears
     * the text fields if that date is non-empty. Opening creates the picker lazily, seeded from
     * the text or from the system date, and later opens resync it from the text. The end wheel is
     * closed first, and that recursive call ends because it finds isStartTimeShowed false.
     */
    public void showOrHideStartTimeWheel() {
        BasePopupWindow.ActivePopup.dismissCurrent();
        if (isEndTimeShowed) {
            showOrHideEndTimeWheel();
        }
        View timeWheel = findViewById(R.id.bgmoney_start_time_wheel);
        if (isStartTimeShowed) {
            if (mStartDatePicker != null) {
                String date = mStartDatePicker.getSelectedDate();
                start_time_text.setText(date);
                if (!TextUtils.isEmpty(date)) {
                	clearEditTexts();
                }
            }
            timeWheel.setVisibility(View.GONE);
            isStartTimeShowed = false;
        } else {
            if (mStartDatePicker == null) {
                String date = start_time_text.getText().toString();
                date = TextUtils.isEmpty(date) ? time.getSysTimeStr() : date;
                mStartDatePicker = new DatePicker2(BigMoneyMenuActivity.this, timeWheel, date, start_time_text);
            } else {

                String date = start_time_text.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    mStartDatePicker.setDate(timeWheel, date);
                }
            }
            timeWheel.setVisibility(View.VISIBLE);
            isStartTimeShowed = true;
        }
    }
    
    /**
     * Mirrors the start toggle, but the first open defaults to one month after the system date,
     * computed by DateUtils.getCalendarTime(time, MONTH, 1).
     */
    public void showOrHideEndTimeWheel() {
        BasePopupWindow.ActivePopup.dismissCurrent();
        if (isStartTimeShowed) {
            showOrHideStartTimeWheel();
        }
        View timeWheel = findViewById(R.id.bgmoney_end_time_wheel);
        if (isEndTimeShowed) {
            if (mEndDatePicker != null) {
                String date = mEndDatePicker.getSelectedDate();
                end_time_text.setText(date);
                if (!TextUtils.isEmpty(date)) {
                	clearEditTexts();
                }
            }
            timeWheel.setVisibility(View.GONE);
            isEndTimeShowed = false;
        } else {
            if (mEndDatePicker == null) {
                String date = end_time_text.getText().toString();
                date = TextUtils.isEmpty(date) ? DateUtils.getCalendarTime(time, Calendar.MONTH, 1) : date;
                mEndDatePicker = new DatePicker2(BigMoneyMenuActivity.this, timeWheel, date, end_time_text);
            } else {
                String date = end_time_text.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    mEndDatePicker.setDate(timeWheel, date);
                }
            }
            timeWheel.setVisibility(View.VISIBLE);
            isEndTimeShowed = true;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache file is saved here, which persists an area written in onActivityResult.
        BasePopupWindow.ActivePopup.dismissCurrent();
        if (cbJsonFile != null) {
            cbJsonFile.save();
        }
    }

    protected void viewClickListener(View v) {
        // A click that only closes an open popup, or one that handleSoftInputAndsetTag consumes,
        // goes no further.
        if (!BasePopupWindow.ActivePopup.dismissCurrent() && !handleSoftInputAndsetTag(v)) {
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.confirm_btn:
                BasePopupWindow.ActivePopup.dismissCurrent();

                // Empty date texts give empty STARTDATE and ENDDATE, because parseDate of "" is
                // "".
                String timeStart = start_time_text.getText().toString();
                String timeEnd = end_time_text.getText().toString();

                if (!TextUtils.isEmpty(timeStart)) {
                	TextUtils.isEmpty(timeEnd);
                }

                if (!TextUtils.isEmpty(mTaskId)) {
                    Map<String, String> map = new HashMap<String, String>();
                    // 时间;
                    map.put("STARTDATE", parseDate(timeStart));
                    // ISCY sends the entry's display name, while the other three selections send
                    // name.
                    map.put("ENDDATE", parseDate(timeEnd));
                    // 利率类型
                    map.put("RATETYPE", lvlx.name);
                    // 付息方式
                    map.put("PAYMODE", fxms.name);
                    // 付息周期
                    map.put("ISCY", fxzq.getDisplayName());
                    // 存单期限
                    map.put("BNMTRM", cdqx.name);
                    map.put("ISBUY",onlyShowBuy);
                    // 销售地区
                    map.put("DICD", selectAreaName.getAREANO());
                    map.put("AREANM", selectAreaName.getAREANM());

                    try {
                        // The map goes through ServiceRequestManager.getRequestData and is wrapped
                        // under "data" before it reaches the task.
                        JSONObject jsonObj = ServiceRequestManager.getRequestData(map);
                        JSONObject result = new JSONObject();
                        result.put("data", jsonObj);
                        AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
                        // The task is run and removed only if it is still registered; otherwise
                        // the screen stays open.
                        if (task != null) {
                            task.success(result);
                            // 用完taskId后删除这个任务
                            Parameters.taskMap.remove(mTaskId);
                            finish();
                        }
                    } catch (JSONException e) {
                        LoggerUtil.exception(e);
                    }
                }
                break;
            case R.id.bgmoney_start_time_relative:
                showOrHideStartTimeWheel();
                break;
            case R.id.bgmoney_end_time_relative:
                showOrHideEndTimeWheel();
                break;
            // Each option row passes its list, a title and the current value; the request code is
            // the row's view id, so onActivityResult can route the result.
            case R.id.id_deadline:
                intent.setClass(this, DetailResultListActivity.class);
                intent.putExtra("data", deadlineList);
                intent.putExtra("title", "< 存单期限");
                if (cdqx != null) {
                    intent.putExtra("selected", cdqx.value);
                }
                startActivityDelay(intent, R.id.id_deadline);
                break;

            case R.id.id_type:
                intent.setClass(this, DetailResultListActivity.class);
                intent.putExtra("data", typeList);
                intent.putExtra("title", "< 利率类型");
                if (lvlx != null) {
                    intent.putExtra("selected", lvlx.value);
                }
                startActivityDelay(intent, R.id.id_type);
                break;
                
            case R.id.id_query_mode:
                intent.setClass(this, DetailResultListActivity.class);
                intent.putExtra("data", modeList);
                intent.putExtra("title", "< 付息模式");
                if (fxms != null) {
                    intent.putExtra("selected", fxms.value);
                }
                startActivityDelay(intent, R.id.id_query_mode);
                break;
            case R.id.id_query_alive:
                intent.setClass(this, DetailResultListActivity.class);
                intent.putExtra("data", aliveList);
                intent.putExtra("title", "< 付息周期");
                if (fxzq != null) {
                    intent.putExtra("selected", fxzq.value);
                }
                startActivityDelay(intent, R.id.id_query_alive);
                break;
            
            // The area screen gets the current area name as "select".
            case R.id.id_query_area: {
                intent.setClass(this, AreaQueryActivity.class);
                intent.putExtra("title", "< 选择城市");
                intent.putExtra("select", selectAreaName.getAREANM());

                startActivityDelay(intent, R.id.id_query_area);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Always hides the keyboard. It returns true only when a text field carries the touch tag and
     * hideMode is set, clearing the tags in that case.
     */
    protected boolean handleSoftInputAndsetTag(View v) {
        boolean flag = false;
        KeyboardUtil.hideKeyboard(v);
        int tag = 0;
        if (et_fundcode.getTag() != null) {
            if (hideMode) {
                et_fundcode.setTag(null);
            }
            tag = 1;
        }
        if (et_fundname.getTag() != null) {
            if (hideMode) {
                et_fundname.setTag(null);
            }
            tag = 1;
        }
        if (tag == 1) {
            flag = hideMode ? true : false;
        }
        return flag;
    }

    /**
     * If either field was touched, both tags are cleared and the launch waits delaytime ms (300);
     * otherwise it starts at once. In both cases the menu plays its slide-out animation, and
     * onActivityResult plays the slide-in animation on return.
     */
    private void startActivityDelay(final Intent intent, final int what) {
        int tag = 0;
        if (et_fundcode.getTag() != null) {
            tag = 1;
        }
        if (et_fundname.getTag() != null) {
            tag = tag | 1;
        }
        if (tag != 0) {
            if (tag != 0) {
                et_fundcode.setTag(null);
            }
            if (tag != 0) {
                et_fundname.setTag(null);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.sliding_menu).startAnimation(out);
                    startActivityForResult(intent, what);
                }
            }, delaytime);
        } else {
            findViewById(R.id.sliding_menu).startAnimation(out);
            startActivityForResult(intent, what);
        }
    }

    /**
     * Strips dashes for the query, so yyyy-MM-dd becomes yyyyMMdd; the input comes from TextView
     * text and is never null.
     */
    private String parseDate(String in) {
        // 获取String类型的日期  2012-03-21 格式00,  转换成 20120321 存单的查询
        return in.replaceAll("-", "");
    }

    /**
     * Setting "" leaves the text length at 0, so MyTextWatcher does not clear the option choices
     * in return.
     */
    protected void clearEditTexts() {
        et_fundname.setText("");
        et_fundcode.setText("");
    }

    /**
     * Resets the four selection entries and their rows to "不限" in place, and clears tv_fundsend
     * and both date texts.
     */
    protected void clearItems() {
    	if (tv_fundsend.getText().length() > 0) {
    		tv_fundsend.setText("");
		}
    	
        if (null != fxms) {
        	fxms.setNameAsLabel("不限");
        	id_mode.setDescribe("不限");
        }
        if(null != lvlx){
        	lvlx.setNameAsLabel("不限");
        	id_type.setDescribe("不限");
        }
        if(null != fxzq){
        	fxzq.setNameAsLabel("不限");
        	id_alive.setDescribe("不限");
        }
        if(null != cdqx){
        	cdqx.setNameAsLabel("不限");
        	id_deadline.setDescribe("不限");
        }
        start_time_text.setText("");
        end_time_text.setText("");
    }
    
    /**
     * Empties the four option lists; the list screens opened after this get empty data.
     */
    protected void clearDataList(){
    	if(null != typeList && !typeList.isEmpty()){
    		typeList.clear();
    	}
    	if(null != deadlineList && !deadlineList.isEmpty()){
    		deadlineList.clear();
    	}
    	if(null != modeList && !modeList.isEmpty()){
    		modeList.clear();
    	}
    	if(null != aliveList && !aliveList.isEmpty()){
    		aliveList.clear();
    	}
    }

    @Override
    public void onClick(View v) {
        viewClickListener(v);
    }

    /**
     * Slide-in and slide-out animations for sliding_menu, loaded in onCreate.
     */
    private Animation in;
    Animation out;

    // 从下一级返回，需要更新到哪一个选项，怎么去更新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The slide-in animation plays for every returning result, including a cancelled one.
        super.onActivityResult(requestCode, resultCode, data);
        findViewById(R.id.sliding_menu).startAnimation(in);
        // Only RESULT_OK changes state. Every request code except the area one reads an Entry from
        // "data", and an entry with a non-empty name clears the text fields.
        if (Activity.RESULT_OK == resultCode) {
            Entry<?> entry = null;
            switch (requestCode) {
            case R.id.id_query_area:
                break;
            default:
                entry = (Entry<?>) data.getSerializableExtra("data");
                break;
            }

            if (entry != null && !TextUtils.isEmpty(entry.name)) {
                clearEditTexts();
            }

            switch (requestCode) {
            case R.id.id_deadline:
                cdqx = entry;
                id_deadline.setSelectItemView("存单期限", cdqx.label);
                break;
            case R.id.id_query_mode:
                fxms = entry;
                
                id_mode.setSelectItemView("付息模式", fxms.label);

                // Payment mode code "0" (一次性付息 in modeList) selects the cycle entry and hides the
                // cycle row and its divider; any other mode deselects the cycle entry and shows
                // the row again.
                if (fxms.name.equals("0")) {
                	fxzq.select();
                	id_alive.setVisibility(View.GONE);
                    id_view_query_alive.setVisibility(View.GONE);
                } else {
                	fxzq.deselect();
                    id_alive.setVisibility(View.VISIBLE);
                    id_view_query_alive.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_type:
                lvlx = entry;
                id_type.setSelectItemView("利率类型", lvlx.label);
                break;
            case R.id.id_query_alive:
                fxzq = entry;
                id_alive.setSelectItemView("付息周期", fxzq.label);
                break;
            // Compares the returned Area with the current selection and clears the text fields
            // when they differ, then shows selectAreaName and writes it to the cache file if the
            // file was opened.
            case R.id.id_query_area: {
                Area area = data.getParcelableExtra("data");
                if (!selectAreaName.equals(area, true)) {
                    clearEditTexts();
                }
                id_query_area.setSelectItemView("销售地区", selectAreaName.getAREANM());
                if (cbJsonFile != null) {
                    try {
                        cbJsonFile.put("AREANAME", selectAreaName.getAREANM());
                        cbJsonFile.put("AREANO", selectAreaName.getAREANO());
                    } catch (Exception e) {
                        LoggerUtil.exception(e);
                    }
                }
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Blanks AREANAME in the cache file and saves it at once, so the next fallback in initData
     * finds an empty name and keeps the "全国" default; only JSONException is caught.
     */
    public static void clearArea(Context context) {
        try {
            JsonFile cbJsonFile = new JsonFile(context.getCacheDir() + File.separator + FILE_NAME, false);
            cbJsonFile.put("AREANAME", "");
            cbJsonFile.save();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
