/*
 * Runs a slide-in filter menu for order queries. It reads a task id and any earlier start and end
 * dates from the launching intent, lets the user pick a trade state, delivery method and
 * enterprise through DetailResultListActivity, and lets them set dates on two date wheels. On
 * confirm it checks the date range and passes a JSON object of the chosen filters to the callback
 * stored in Parameters.taskMap under that task id. Enterprise options are fetched from the server
 * on the first tap, on a pool thread, and the result comes back through defaultHandler.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.EntryParser;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldMyOrderMenuActivity extends BaseActivity implements View.OnClickListener
{

    private SelectItemView id_deal_state, id_peisong_fangshi, id_qiye_name;
    private MyCommonButton confirm_btn;
    /**
     * True while the start date wheel is visible; the two toggle methods keep at most one of this
     * and isEndTimeShowed true.
     */
    private boolean isStartTimeShowed;
    Animation in;
    Animation out;

    /**
     * Date wheels are created on the first show and reused afterwards, reloaded from the text view
     * each time.
     */
    private DatePicker2 mStartTimeScollViewUtil = null;
    private DatePicker2 mEndTimescollViewUtil = null;
    private boolean isEndTimeShowed;
    private RelativeLayout end_time_layout;
    private RelativeLayout start_time_layout;
    private TextView tv_startTime;
    private TextView tv_endTime;

    private String todayDate;
    /**
     * Option lists handed to the picker activity as the "data" extra; the first two are filled in
     * initData.
     */
    private ArrayList<Entry<?>> list_deal_state = new ArrayList<Entry<?>>();
    private ArrayList<Entry<?>> list_peisong_fangshi = new ArrayList<Entry<?>>();
    /**
     * Enterprise options from the server; while empty, a tap on the enterprise item triggers a
     * fetch instead of opening the picker.
     */
    ArrayList<Entry<?>> list_qiye_name = new ArrayList<Entry<?>>();
    /**
     * Current selections, replaced in onActivityResult and read when confirm builds the result
     * JSON.
     */
    private Entry<?> psfs;
    private Entry<?> qymc;
    private Entry<?> jyzt;
    private DealDetailSearchActivity.Time time =  new DealDetailSearchActivity.Time();
    /**
     * Key into Parameters.taskMap for the caller waiting on the chosen filters; the entry is
     * removed once it is answered.
     */
    private String mTaskId;
    /**
     * Message codes posted to defaultHandler by the enterprise fetch and handled in
     * bussnessHandlerMassage.
     */
    private static final int SUCCESS_GET_DATA = 1;
    private static final int FAILE_GET_DATA = 0;
    View sliding_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjs_myorder_menu);
        in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Fill-after keeps the menu at the end position of each slide, so it stays out of view
        // while a picker is open.
        out.setFillAfter(true);
        in.setFillAfter(true);

        initUI();
        initData();
        setListener();
    }

    private void setListener()
    {
        id_deal_state.setOnClickListener(this);
        id_peisong_fangshi.setOnClickListener(this);
        id_qiye_name.setOnClickListener(this);
    }

    private void initData()
    {
        mTaskId = getIntent().getStringExtra("taskId");
        // Fills the trade-state and delivery-method option lists from a fixed JSON array, one
        // string per list in that order.
        EntryParser.parseJsonEntries(
                        "[\"-不限,0-已付款,R-已撤单,A-已发货,B-已取\", \"-全部,1-网点自提,2-送货上门\"]",
                        list_deal_state, list_peisong_fangshi);
        String data = getIntent().getStringExtra("data");
        String startTime = "";
        String endTime = "";
        // If the extra is missing or not valid JSON, the error is swallowed, both date fields stay
        // empty and todayDate stays null.
        if (!TextUtils.isEmpty(data))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(data);
                todayDate = jsonObject.optString("sysTime");
                startTime = jsonObject.optString("STARTDATE");
                endTime = jsonObject.optString("ENDDATE");
            }
            catch (JSONException e)
            {
            }
        }
        // Fills the shared time holder from the server's sysTime value.
        BigMoneyMenuActivity.DateUtils.parseDate(todayDate, time, true);
        // Default entries, so confirm has selections to read even when the user never opens a
        // picker.
        psfs = new Entry<>();
        qymc = new Entry<>();
        jyzt = new Entry<>();
        psfs.setNameAsLabel("全部");
        jyzt.setNameAsLabel("不限");
        
        qymc.setNameAsLabel("不限");
        tv_startTime.setText(startTime);
        tv_endTime.setText(endTime);
    }

	@Override
    protected void initUI()
    {
        sliding_menu = findViewById(R.id.sliding_menu);
        // Touching the area outside the menu closes the activity; returning false leaves the event
        // unconsumed.
        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                finish();
                return false;
            }
        });
        confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn_gjs_myorder);
        confirm_btn.setOnClickListener(this);
        SelectItemView query_condition_item = (SelectItemView) findViewById(R.id.id_gjs_myorder_query_condition);
        query_condition_item.setSelectItemView("条件查询", "");
        query_condition_item.setArrowsVisible(View.GONE);
        query_condition_item.setItemTextSize(20.0F);
        id_deal_state = (SelectItemView) findViewById(R.id.id_deal_state);
        id_deal_state.setSelectItemView("交易状态", "不限");
        
        id_peisong_fangshi = (SelectItemView) findViewById(R.id.id_peisong_fangshi);
        id_peisong_fangshi.setSelectItemView("配送方式", "全部");
        
    	id_qiye_name = (SelectItemView) findViewById(R.id.id_qiye_name);
    	id_qiye_name.setSelectItemView("企业名称", "不限");
    	
    	tv_startTime = (TextView) findViewById(R.id.start_time_text);
        tv_endTime = (TextView) findViewById(R.id.end_time_text);
        start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
        end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
        start_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        
        
    }

    /**
     * 起始时间
     */
    public void showOrHideStartTimeWheel()
    {
        // Opening or closing one wheel first closes the other one. The recursion stops after one
        // step because the inner call sees the other flag already false.
        if(isEndTimeShowed)
        {
            showOrHideEndTimeWheel();
        }
        View startTimeView = findViewById(R.id.start_time_wheel);
        if (isStartTimeShowed)
        {
            // Closing commits the wheel's selected date into the start date text.
            if (mStartTimeScollViewUtil != null)
            {
                String date = mStartTimeScollViewUtil.getSelectedDate();
                tv_startTime.setText(date);
            }
            startTimeView.setVisibility(View.GONE);
            isStartTimeShowed = false;
        }
        else
        {
            // Opening loads the wheel from the current text, so an edited or preset date is where
            // scrolling starts.
            if (mStartTimeScollViewUtil == null)
            {
                mStartTimeScollViewUtil = new DatePicker2(this, startTimeView, tv_startTime.getText().toString(), tv_startTime);
            }
            else
            {
                mStartTimeScollViewUtil.setDate(startTimeView, tv_startTime.getText().toString());
            }
            startTimeView.setVisibility(View.VISIBLE);
            isStartTimeShowed = true;
        }
    }
    
    /**
     * 结束时间
     */
    public void showOrHideEndTimeWheel()
    {
        if(isStartTimeShowed)
        {
            showOrHideStartTimeWheel();
        }
        View endTimeView = findViewById(R.id.end_time_wheel);
        if (isEndTimeShowed)
        {
            if (mEndTimescollViewUtil != null)
            {
                String date = mEndTimescollViewUtil.getSelectedDate();
                tv_endTime.setText(date);
            }
            endTimeView.setVisibility(View.GONE);
            isEndTimeShowed = false;
        }
        else
        {
            if (mEndTimescollViewUtil == null)
            {
                mEndTimescollViewUtil = new DatePicker2(this, endTimeView, tv_endTime.getText().toString(), tv_endTime);
            }
            else
            {
                mEndTimescollViewUtil.setDate(endTimeView, tv_endTime.getText().toString());
            }
            endTimeView.setVisibility(View.VISIBLE);
            isEndTimeShowed = true;
        }
    }

    @Override
    public void viewClickListener(View v)
    {
        switch (v.getId())
        {
        case R.id.start_time_layout:
            // A tap is ignored while the wheel is still updating, so the shown date is not read
            // mid-scroll.
            if (mStartTimeScollViewUtil == null || !mStartTimeScollViewUtil.isUpdating())
            {
                showOrHideStartTimeWheel();
            }
            break;

        case R.id.end_time_layout:
            if (mEndTimescollViewUtil == null || !mEndTimescollViewUtil.isUpdating())
            {
                showOrHideEndTimeWheel();
            }
            break;
            
        case R.id.id_deal_state:
            // The menu slides out before the picker opens; onActivityResult slides it back in.
            sliding_menu.startAnimation(out);
            Intent intent = new Intent(this, DetailResultListActivity.class);
            intent.putExtra("data", list_deal_state);
            intent.putExtra("title", "< 交易状态");
            if(jyzt!=null){
            	// Sends the current value so the picker can show which option is selected.
            	intent.putExtra("selected", jyzt.value);
            }
            // The view id doubles as the request code, which onActivityResult switches on.
            startActivityForResult(intent, R.id.id_deal_state);
            break;
            
        case R.id.id_peisong_fangshi:
            sliding_menu.startAnimation(out);
            Intent intent2 = new Intent(this, DetailResultListActivity.class);
            intent2.putExtra("data", list_peisong_fangshi);
            intent2.putExtra("title", "< 配送方式");
            if(psfs != null){
            	intent2.putExtra("selected", psfs.value);
            }
            startActivityForResult(intent2, R.id.id_peisong_fangshi);
            break;
            
            
        case R.id.id_qiye_name:
        	// Loads enterprises only once; after a fetch that returned any rows the list is
        	// reused.
        	if(list_qiye_name.size()==0){
        		requestDataFromServer();
        	}else{
        		jumpToChildActivity();
        	}
            break;

        case R.id.confirm_btn_gjs_myorder:
        	String startTime = tv_startTime.getText().toString();
            String endTime = tv_endTime.getText().toString();
            // The span is checked before the order. A span of exactly 365 days passes; 366 is
            // rejected with an alert and the menu stays open.
            if(DatePicker2.daysBetween(startTime, endTime) > 365)
            {
                DialogCenter.showMessageDialogWithAlert(GoldMyOrderMenuActivity.this, "时间跨度大于一年");
                return ;
            }

            if(!DatePicker2.isNotAfter(startTime, endTime))
            {
                DialogCenter.showMessageDialogWithAlert(GoldMyOrderMenuActivity.this, "开始日期不能大于结束日期");
                return ;
            }
            
            try {
            	// With no task id nothing is sent back, but the menu still closes below.
            	if(!TextUtils.isEmpty(mTaskId)){
            		JSONObject data = new JSONObject();
            		// Dates go out without separators, e.g. yyyy-MM-dd becomes yyyyMMdd.
            		data.put("STARTDATE", parseTime(startTime));
            		data.put("ENDDATE", parseTime(endTime));
            		data.put("TRANSTATUS", jyzt.name);
            		data.put("DISWAY", psfs.name);
            		// The enterprise sends its name field as ENTNO and its label as ENTNAME; the
            		// other two filters send only their name field.
            		data.put("ENTNO", qymc.name);
            		data.put("ENTNAME", qymc.getLabel());
            		
            		JSONObject newObject = null;
            		try {
            			newObject = new JSONObject();
            			newObject.put("data", data);
            			// Delivers the result, then drops the task so the callback is not reached
            			// again with this id.
            			Parameters.taskMap.get(mTaskId).success(newObject);
            			Parameters.taskMap.remove(mTaskId);
            		} catch (JSONException e) {
            			LoggerUtil.exception(e);
            		}
            	} 
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
            
            finish();
        	break;
        }
    }

    /**
     * Strips every hyphen; text with none is returned as is.
     */
    private String parseTime(String time)
    {
        return time.replaceAll("-", "");
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg)
    {
        // The progress dialog shown by requestDataFromServer is hidden for both outcomes.
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what)
        {
        case SUCCESS_GET_DATA:
        	jumpToChildActivity();
            break;
        case FAILE_GET_DATA:
            ResponseInfo obj = (ResponseInfo) msg.obj;
            // Shows the error message that the worker stored in ResponseInfo before posting.
            DialogCenter.showMessageDialogWithAlert(GoldMyOrderMenuActivity.this, obj.toString());
            break;
        }
        return true;
    }

	/**
	 * Same picker flow as the other two items, using the loaded enterprise list.
	 */
	private void jumpToChildActivity() {
		sliding_menu.startAnimation(out);
		Intent intent2 = new Intent(this, DetailResultListActivity.class);
		intent2.putExtra("data", list_qiye_name);
		intent2.putExtra("title", "< 企业名称");
		if(qymc != null){
			intent2.putExtra("selected", qymc.value);
		}
		startActivityForResult(intent2, R.id.id_qiye_name);
	}

    /**
     * Blocking request on a short pool thread. The list is filled there, and only then is the
     * result posted to defaultHandler, which opens the picker on the UI thread.
     */
    private void requestDataFromServer()
    {
        ProgressDialogCreater.showProgressDialog(this);
        ThreadManager.getShortPool().execute(new Runnable()
        {

            @Override
            public void run()
            {
                JSONObject request = new JSONObject();
                ResponseInfo responseInfo = new ResponseInfo();

                JSONObject responseJson = FrameworkManager.request(request, "PENMCPIQ");
                responseInfo = FrameworkManager.getResponseInfo(responseJson);

                if (responseInfo.isSuccsess())
                {
                    
                    JSONArray returnArray = responseJson.optJSONArray("resultList");
                    // A missing resultList counts as zero rows.
                    int size = returnArray == null ? 0 : returnArray.length();
                    List list = null;
                    // The no-limit option is added first, and only when rows exist. With zero rows
                    // the list stays empty: the picker still opens, empty, and the next tap
                    // fetches again.
                    if(size>0){
                    	list = list_qiye_name;
                    }
                    if (list != null)
                    {
                        list.add(new Entry().setNameAsLabel("不限"));
                    }
                    for (int i = 0; i < size; i++)
                    {
                        JSONObject obj = returnArray.optJSONObject(i);
                        if (obj != null)
                        {
                            Entry item = new Entry();

                            // Each row maps ENTNO to the entry name and ENTNAME to its label; rows
                            // that are not JSON objects are skipped.
                            item.name = obj.optString("ENTNO");
                            item.label = obj.optString("ENTNAME");

                            if (list != null)
                            {
                                list.add(item);
                            }
                        }
                    }
                    defaultHandler.sendEmptyMessage(SUCCESS_GET_DATA);
                }
                else
                {
                    // On failure the server's error text is attached to the ResponseInfo that the
                    // handler shows.
                    responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseJson));
                    defaultHandler.obtainMessage(FAILE_GET_DATA, responseInfo).sendToTarget();
                }

            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Slides the menu back in after every return, including a cancel.
    	findViewById(R.id.sliding_menu).startAnimation(in);
    	// Only a confirmed pick replaces the stored entry and the item's shown text; request codes
    	// are the item view ids used when each picker was launched.
    	if(RESULT_OK == resultCode){
	    	Entry<?> entry = (Entry<?>) data.getSerializableExtra("data");
	    	switch (requestCode) {
			case R.id.id_deal_state:
				jyzt = entry;
				id_deal_state.setSelectItemView("交易状态", entry.label);
				break;

			case R.id.id_peisong_fangshi:
				psfs = entry;
				id_peisong_fangshi.setSelectItemView("配送方式", entry.label);
				break;
				
			case R.id.id_qiye_name:
				qymc = entry;
				id_qiye_name.setSelectItemView("企业名称", entry.label);
				break;
			}
    	}
    }
    
    
    
}
