/*
 * Shows one calendar year as a grid of monthly cells, each with the income and outlay amounts
 * fetched from a back-end service, and opens finer or coarser calendar views from it.
 * obtainYearDataRequest runs the query on a worker thread and posts one OK or ERROR message to
 * defaultHandler, which bussnessHandlerMassage handles on the UI thread. Every request carries its
 * own pair of message codes, and that pair decides whether the shared calendar field moves a year
 * back or forward. MyAdapter draws from calendarList, and the item click listener reads the same
 * list. Pinch gestures switch to the month view or the twelve-year view.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.AnimType;
import com.lanvelix.mobilebank.customview.CalendarTitleLayout;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;
import com.lanvelix.newmobilebank.ui.view.CalendarMonthView;
import com.garretor.bank.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历展示（年视图）
 */
public class Calendar_Year_Activity extends BaseActivity implements ScaleGestureDetector.OnScaleGestureListener{

	private static final String Tag = Calendar_Year_Activity.class.getSimpleName();
	/**
	 * Message codes come in OK/ERROR pairs, one pair for each kind of request, so
	 * bussnessHandlerMassage knows whether to move the shown year after a reply.
	 */
	private static final int OBTAIN_CURRENT_Year_DATA_OK          = 1  ;
	private static final int OBTAIN_CURRENT_Year_DATA_ERROR       = 2  ;
	private static final int OBTAIN_PRE_YEAR_DATA_OK              = 3  ;
	private static final int OBTAIN_PRE_YEAR_DATA_ERROR           = 4  ;
	private static final int OBTAIN_NEXT_YEAR_DATA_OK             = 5  ;
	private static final int OBTAIN_NEXT_YEAR_DATA_ERROR          = 6  ;
	
	private CalendarTitleLayout       common_title                ; 
	private ScaleGestureDetector      scaleGestureDetector        ;	
	/**
	 * Backing list for MyAdapter; updateList refills it in place, so positions seen by the item
	 * click listener match the drawn cells.
	 */
	ArrayList<CalendarItemBean>       calendarList = new ArrayList<CalendarItemBean>();
	private DisplayMetrics            display                     ;
	private GridView                  gridView                    ;	
	private MyAdapter                 myAdapter                   ;
	private SimpleDateFormat          simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int                       temVariable = 0             ;
	private ImageView                 tvClock                     ;
	private TextView                  tv_today                    ;
	private TextView                  tv_today_title              ;
	private TextView                  tv_pre_year                 ;
	private TextView                  tv_next_year                ;
	/**
	 * Holds the year on display and the month that is highlighted; a year button moves it by one
	 * year only after that year's data has arrived.
	 */
	private Calendar                  calendar     = Calendar.getInstance();
	/**
	 * Width of one cell, also used as its height, so the cells are square.
	 */
	private int                       itemWidth                   ;
	private int                       current_Month   = 0         ;
	int                               current_Year = 0            ;  
	/**
	 * Finger spans recorded at the start and end of a pinch; onScaleEnd compares them to pick the
	 * next view.
	 */
	float                             startSpan = 0               ;
	float                             endSpan = 0                 ;
	enum                              Year{NextYear,PreYear}; 
	static final String               TAG = Calendar_Year_Activity.class.getSimpleName(); 
	/**
	 * The cell last highlighted as the current month by getView; the item click listener resets
	 * its background before leaving.
	 */
	View                              tempView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calendar_year_activity);
		scaleGestureDetector = new ScaleGestureDetector(this, this);
		display = getResources().getDisplayMetrics();	
        // widthPixels / 3 is integer division, so Math.round receives a whole number: 1080 gives
        // 360, and 1081 also gives 360, the extra pixel going to the right-hand column in getView.
        itemWidth = Math.round(display.widthPixels / 3);	
	    // Must run after display and itemWidth are set, because the adapter built in initUI sizes
	    // its cells from them.
	    initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		String year_MonthData = "";
		Intent intent = getIntent();
		// Data is only requested when the caller passed a "data" bundle; otherwise calendar keeps
		// the current date and the grid stays empty.
		if (intent != null && intent.getBundleExtra("data") != null) {
			Bundle bundle = intent.getBundleExtra("data");
			LoggerUtil.debug("-------------上个界面传递过来的年份--->:",bundle.getInt("year")+"");
			LoggerUtil.debug("------------上个界面传递过来的月份---->:",bundle.getInt("month")+"");
			// month is 0-based, as Calendar.set expects; setting day 1 keeps a 31st from rolling
			// the date into the next month.
			current_Month = bundle.getInt("month", 0);
			current_Year = bundle.getInt("year", 1);
			calendar.set(current_Year, current_Month, 1);
			year_MonthData = formatDate(calendar)[0];
			LoggerUtil.debug("-------格式化后的-----Calendar_DATE--年-->:",year_MonthData);
			LoggerUtil.debug("-------格式化后的-----Calendar_DATE--月->:",formatDate(calendar)[1]);
			Map<String, String> mapKeyValue = new HashMap<String, String>();			
			// The query covers months "01" to "12" of the chosen year, e.g. "2020" gives "202001"
			// and "202012" before CalendarUtil.toConvertDate reformats them.
			mapKeyValue.put("STARTDATE", CalendarUtil.toConvertDate(year_MonthData+ "01"));
			mapKeyValue.put("ENDDATE",   CalendarUtil.toConvertDate(year_MonthData+ "12"));
			// isShow true shows a progress dialog, which bussnessHandlerMassage hides when any
			// reply arrives.
			obtainYearDataRequest(this, this.defaultHandler, true, mapKeyValue, OBTAIN_CURRENT_Year_DATA_OK, OBTAIN_CURRENT_Year_DATA_ERROR);
		}else {
			LoggerUtil.debug("------------}else{------>:","");
		}
		initData();
		common_title = (CalendarTitleLayout) findViewById(R.id.common_title);
		// Left action closes this screen; the right icon opens the calendar settings page in a web
		// view.
		common_title.setTile(R.string.financialmanager_calendar, new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();				
			}
		}, R.drawable.logoset, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 /**调到 CalendarSet.html**/
				  Intent intent = new Intent(Calendar_Year_Activity.this, CBWebviewActivity.class);
				  // The page receives {"ClientType":"android","data":{}} as its "param" extra; if
				  // a put throws, the exception is swallowed and nothing is started.
				  JSONObject jsonobj = new JSONObject();
				  JSONObject body = new JSONObject();
				  try {
					  jsonobj.put("ClientType", "android");
					  jsonobj.put("data", body);
					  intent.putExtra("param", jsonobj.toString());
					  intent.putExtra("url", "MBFinancialCalendar/CalendarSet.html");						
					  intent.putExtra("title", "日历设置");						
					  startActivity(intent);
				} catch (JSONException e) {}
			}
		});
		tvClock = (ImageView) findViewById(R.id.clock);
		// The clock, today and year-arrow views register the activity itself, and their ids are
		// handled in viewClickListener.
		tvClock.setOnClickListener(this);
		tv_today_title = (TextView) findViewById(R.id.tv_today_title);
		tv_today_title.setText(formatDate(calendar)[0]+"年");
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_today.setOnClickListener(this);	
		
		tv_pre_year = (TextView) findViewById(R.id.tv_pre_year);
		tv_pre_year.setText("  <  ");
		tv_pre_year.setOnClickListener(this);
		tv_next_year = (TextView) findViewById(R.id.tv_next_year);
		tv_next_year.setText("  >  ");
		tv_next_year.setOnClickListener(this);
	
		gridView = (GridView) findViewById(R.id.gridView);
		myAdapter = new MyAdapter();
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes calendarList directly, the same list MyAdapter draws from.
				CalendarItemBean calendarItemDateBean = calendarList.get(position);
				int [] y_M = CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate());
				// Taps on a month that fails the compareYearMonth check against
				// CalendarMonthView.minDate are ignored.
				if (CalendarUtil.compareYearMonth(y_M[0]+"-"+y_M[1], CalendarMonthView.minDate)) {
					if(tempView != null){
						tempView.setBackgroundResource(R.drawable.calender_year_list_white_gray_selector);
					}					
					Intent intent = new Intent(Calendar_Year_Activity.this, Calendar_Month_Actiivty.class);
					intent.putExtra("year", CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate())[0]);
					// The cell's month is 1-based, so month 3 is passed as 2 to match the 0-based
					// month Calendar_Month_Actiivty receives.
					intent.putExtra("month", CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate())[1] - 1);
					LoggerUtil.debug(" obtainSystemTime xyz->:","   year  "+current_Year + "   month " + CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate())[1]);
					dispatcherActivity(intent, AnimType.enterAnim);
				}				
			}
		});
	}

	private void initData(){	
		
	}
	
	@Override
	public void viewClickListener(View v) {
		// The year arrows only compute the target year here; calendar and the title change in
		// bussnessHandlerMassage once the reply succeeds, so a failed request leaves the shown
		// year unchanged.
		switch (v.getId()) {
		case R.id.clock:
			Intent intentAlert = new Intent();
			intentAlert.setClass(Calendar_Year_Activity.this, Calendar_Alert_Activty.class);
			startActivity(intentAlert);
			break;
		case R.id.tv_today:
			Intent intentMonth = new Intent();
			intentMonth.setClass(Calendar_Year_Activity.this, Calendar_Month_Actiivty.class);		
			startActivity(intentMonth);
			break;
		case R.id.tv_pre_year:
			// With calendar in 2020 this gives "2019", and the request spans "201901" to "201912".
			String preyear = getNextOrPreYear(calendar, Year.PreYear);
			Map<String, String> mapKeyValue2 = new HashMap<String, String>();			
			mapKeyValue2.put("STARTDATE", CalendarUtil.toConvertDate(preyear+ "01"));
			mapKeyValue2.put("ENDDATE",   CalendarUtil.toConvertDate(preyear+ "12"));			
			obtainYearDataRequest(this, this.defaultHandler, true, mapKeyValue2, OBTAIN_PRE_YEAR_DATA_OK, OBTAIN_PRE_YEAR_DATA_ERROR);
			break;
		case R.id.tv_next_year:
			String nextyear = getNextOrPreYear(calendar, Year.NextYear);
			Map<String, String> mapKeyValue3 = new HashMap<String, String>();			
			mapKeyValue3.put("STARTDATE", CalendarUtil.toConvertDate(nextyear+ "01"));
			mapKeyValue3.put("ENDDATE",   CalendarUtil.toConvertDate(nextyear+ "12"));
			obtainYearDataRequest(this, this.defaultHandler, true, mapKeyValue3, OBTAIN_NEXT_YEAR_DATA_OK, OBTAIN_NEXT_YEAR_DATA_ERROR);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 日期格式化
	 * 
	 * @param calendar
	 * @return format String
	 */
	public static String[] formatDate(Calendar calendar) {
		// Splits "yyyy-MM" and strips a leading zero from the month: "2020-03" gives ["2020",
		// "3"], while "2020-11" stays ["2020", "11"]; index 1 is therefore a 1-based month with no
		// padding.
		String data = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		String[] mm = data.split("-");
        char[] m = mm[1].toCharArray();
        if(new StringBuilder(String.valueOf(m[0])).toString().equals("0")){
        	mm[1] = new StringBuilder(String.valueOf(m[1])).toString();
        }
		return mm;
	}

	public String getNextOrPreYear(Calendar calendar, Year year){
		// Works on a copy of the instant, so the calendar passed in is left unchanged; e.g. March
		// 2020 gives "2021" for NextYear.
		Calendar cal =Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(calendar.getTimeInMillis());
		switch (year) {
		case NextYear:
			//下一年
			cal.add(Calendar.YEAR, 1);
			break;
        case PreYear:
        	//前一年
			cal.add(Calendar.YEAR, -1);
			break;
		default:
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Sizes cells by position: 2, 5, 8 and 11, the last of each group of three, also take the
	 * pixels left over from the integer division of the screen width.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Clears and refills the shared list rather than swapping in the reply's list, then tells
		 * the grid to redraw.
		 */
		public void updateList(ArrayList<CalendarItemBean> tempList) {
			calendarList.clear();
			calendarList.addAll(tempList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// An empty list gives a count of 0, so the grid draws nothing until a reply arrives.
			return calendarList != null && calendarList.size() > 0 ? calendarList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return calendarList != null && calendarList.size() > 0 ? calendarList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, so the highlight and red text set below never
			// carry over to a cell at another position.
			convertView = LayoutInflater.from(Calendar_Year_Activity.this).inflate(R.layout.calendar_twelveyear_gridview_list, null);						
			LinearLayout cellLayout = (LinearLayout) convertView.findViewById(R.id.ll_cell_layout);
			TextView dateTime = (TextView) convertView.findViewById(R.id.date_time);
			if(position == 2 || position == 5 ||position == 8 || position == 11){
				// The remainder of the width after three cells: 1081 - 3*360 = 1.
				int dw = display.widthPixels - itemWidth*3;					
				cellLayout.setLayoutParams(new LinearLayout.LayoutParams(dw + itemWidth, itemWidth));
			}else{				
				cellLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));			
			}

		CalendarItemBean calendarItemDateBean = calendarList.get(position);
		dateTime.setText(CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate())[1]+"月");
		TextView tv_plus_money = (TextView) convertView.findViewById(R.id.tv_plus_money);
		TextView tv_subtract_money = (TextView) convertView.findViewById(R.id.tv_subtract_money);
		// Amounts are filled only when non-empty; otherwise those text views keep their layout
		// defaults.
		if (!TextUtils.isEmpty(calendarItemDateBean.getShouAmt())) {
			CalendarGridAdapter.showIncome(tv_plus_money, calendarItemDateBean.getShouAmt());
		}
		if (!TextUtils.isEmpty(calendarItemDateBean.getZhiAmt())) {
			CalendarGridAdapter.showPayment(tv_subtract_money, calendarItemDateBean.getZhiAmt());
		}
		// Compares calendar's 1-based month, e.g. "3", with the cell's month; because year
		// navigation never changes the month, the same month stays highlighted in every year.
		if (Integer.parseInt(formatDate(calendar)[1]) == CalendarUtil.ConvertNotLineDate(calendarItemDateBean.getCurrDate())[1]) {
			tempView = convertView;
			convertView.setBackgroundResource(R.drawable.icon_item_gridview_bg_press);
			TextView dateTi = (TextView) convertView.findViewById(R.id.date_time);
			dateTi.setTextColor(Color.parseColor("#ff0000"));
				
		}
		return convertView;
	}
}
	
	protected void jumpToFinancialActivity(int count) {
		
	}
	
	
	/**
	 * Each call posts exactly one message: OK_Result with a list, possibly empty, or ERROR_Result
	 * with a ResponseInfo.
	 */
	public static void obtainYearDataRequest(final Context context, final Handler handler, boolean isShow, final Map<String, String> map, 
			final int OK_Result, final int ERROR_Result) {
		if (isShow){
			ProgressDialogCreater.showProgressDialog(context);
		}
			ThreadUtil.run(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject headJsonObject = ServiceRequestManager.getRequestData(map);
					LoggerUtil.debug(TAG, "obtainYearDataRequest  request ---> " + headJsonObject);
					JSONObject jsonObjectRes = FrameworkManager
							.loginRequest(headJsonObject,
									"PEMBRLQY");
					LoggerUtil.debug(TAG, "obtainYearDataRequest  response ---> " + jsonObjectRes);
					responseInfo = FrameworkManager.getResponseInfo(jsonObjectRes);
					ArrayList<CalendarItemBean> calendarList = new ArrayList<CalendarItemBean>();
					if (responseInfo.isSuccsess()) {
						if (jsonObjectRes.has("resultList")) {
							JSONArray accountsArray = jsonObjectRes.optJSONArray("resultList");
							// An empty or missing resultList array yields an empty list. When the
							// response has no resultList key at all, an empty list is sent.
							calendarList = new ArrayList<CalendarItemBean>();
							if (accountsArray != null) {
								for (int i = 0; i < accountsArray.length(); i++){
									JSONObject dataObject = accountsArray.optJSONObject(i);
									CalendarItemBean calendarItemBean = new CalendarItemBean();
									// CURRDATE, INCOMEAMT and OUTLAYAMT map to the bean's date,
									// income and outlay fields that getView displays.
									calendarItemBean.setCurrDate(Util.getjsonObj(dataObject,"CURRDATE"));
									calendarItemBean.setShouAmt(Util.getjsonObj(dataObject, "INCOMEAMT"));
									calendarItemBean.setZhiAmt(Util.getjsonObj(dataObject, "OUTLAYAMT"));
									calendarList.add(calendarItemBean);
								}
							}
						}
						handler.obtainMessage(OK_Result, calendarList).sendToTarget();
						// Returning here keeps the ERROR message at the end from also being sent.
						return;	
					}else{
						responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonObjectRes));						
					}					
				} catch (Exception e) {LoggerUtil.debug("异常处理     " + e);}
				handler.obtainMessage(ERROR_Result, responseInfo).sendToTarget();		
			}
		});
	}
	
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {	
		// Only the spans at the start and end of the gesture are used, so intermediate scale steps
		// are just accepted.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		startSpan = detector.getCurrentSpan();
		return true;
	}

	/** 监控捏合事件（注意多指监控） **/
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Every touch the activity receives goes to the scale detector, so pinches are tracked
		// here.
		return scaleGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		endSpan = detector.getCurrentSpan();
		// Fingers spread apart open the month view for calendar's year and month, e.g. "3" is sent
		// as 2; pinching in, or equal spans, opens the twelve-year view with a "data" bundle of
		// the same shape initUI reads.
		if (endSpan > startSpan) {
			jumpToFinancialActivity(1);
			Intent monIntent = new Intent(Calendar_Year_Activity.this, Calendar_Month_Actiivty.class);
			monIntent.putExtra("year", Integer.parseInt(formatDate(calendar)[0]));
			monIntent.putExtra("month", Integer.parseInt(formatDate(calendar)[1])-1);
			dispatcherActivity(monIntent, AnimType.enterAnim);
		} else {
			jumpToFinancialActivity(0);
			Intent intentTwo = new Intent(Calendar_Year_Activity.this, Calendar_TwelveYear_Activity.class);
			Bundle bundle = new Bundle();
			String year = formatDate(calendar)[0];
			bundle.putInt("year", Integer.parseInt(year));
			bundle.putInt("month", Integer.parseInt(formatDate(calendar)[1])-1);
			LoggerUtil.debug("-------year ------->：",year);
			LoggerUtil.debug("------ month ------->：",formatDate(calendar)[1]);
			intentTwo.putExtra("data", bundle);
			dispatcherActivity(intentTwo, AnimType.enterAnim);
		}
	}



	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The dialog is hidden before the switch, so every reply, error ones included, dismisses
		// it.
		ProgressDialogCreater.hideProgressDialog();
		// 根据消息类型做进一步的处理
		switch (msg.what) {
		case OBTAIN_CURRENT_Year_DATA_OK:
			    // msg.obj is the list posted by obtainYearDataRequest for an OK code.
			    ArrayList<CalendarItemBean> cellArray_OK= (ArrayList<CalendarItemBean>) msg.obj;	
			LoggerUtil.debug("------ 当前月份-------->:",cellArray_OK.size()+"");
				for (CalendarItemBean calendarItemBean : cellArray_OK) {
					LoggerUtil.debug("------ 当前月份-obj------->:",calendarItemBean.getCurrDate());
				}
				myAdapter.updateList(cellArray_OK);			
			return true;
		case OBTAIN_CURRENT_Year_DATA_ERROR:
			ResponseInfo responseInfo_ERROR = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this,responseInfo_ERROR.toString());
			break;
		case OBTAIN_PRE_YEAR_DATA_OK:
			ArrayList<CalendarItemBean> cellArray_PREOK= (ArrayList<CalendarItemBean>) msg.obj;	
			myAdapter.updateList(cellArray_PREOK);	
			// calendar is moved back only after the new year's data is in the adapter, so the
			// title and data change together.
			calendar.add(Calendar.YEAR, (-1));
			tv_today_title.setText(formatDate(calendar)[0]+"年");
			break;
		case OBTAIN_PRE_YEAR_DATA_ERROR:
			ResponseInfo responseInfo_PREERROR = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this,responseInfo_PREERROR.toString());
			break;
		case OBTAIN_NEXT_YEAR_DATA_OK:
			ArrayList<CalendarItemBean> cellArray_NEXTOK= (ArrayList<CalendarItemBean>) msg.obj;	
			myAdapter.updateList(cellArray_NEXTOK);	
			calendar.add(Calendar.YEAR, 1);
			tv_today_title.setText(formatDate(calendar)[0]+"年");
			break;
		case OBTAIN_NEXT_YEAR_DATA_ERROR:
			ResponseInfo responseInfo_NEXTERROR = (ResponseInfo) msg.obj;
			// Error replies show the ResponseInfo text in a dialog and leave calendar, the title
			// and the grid unchanged.
			DialogCenter.showMessageDialogWithAlert(this,responseInfo_NEXTERROR.toString());
			break;
		}
		return true;
	}


}
