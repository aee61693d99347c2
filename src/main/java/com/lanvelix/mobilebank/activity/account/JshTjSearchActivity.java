/*
 * A slide-in filter screen for a transaction query, where the user picks a start date, an end date
 * and a transaction channel. Prior criteria arrive as a serialized DefBean in the launching
 * intent, and initData copies them over the defaults that initUI sets. The two date wheels toggle
 * so that only one is open at a time, and closing a wheel writes its date into its text view. The
 * channel is chosen on a list screen started for a result, and onActivityResult stores the choice
 * in selectChanl. On confirm the range is checked and the criteria are passed as JSON to the task
 * callback stored under the intent's task id.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JshTjSearchActivity extends BaseActivity implements
           View.OnClickListener{

       private RelativeLayout start_time_layout;
       private RelativeLayout end_time_layout;
       private TextView tv_startTime;
       private TextView tv_endTime;

       /**
        * Static, so it outlives this activity instance; initData sets it only while empty, so the
        * first end date seen stays as the fallback max date for later screens.
        */
       public static String mToday = null;
       private boolean isStartTimeShowed;
       private boolean isEndTimeShowed;
       private DatePicker2 mStartTimeScollViewUtil = null;
       private DatePicker2 mEndTimescollViewUtil = null;
       private MyCommonButton confirm_btn;
       /**
        * Both slide animations run on the sliding_menu view: "out" when the channel list opens and
        * "in" on every return from it.
        */
       Animation in;
       Animation out;
       View sliding_menu;
       private SelectItemView id_query_condition;
       private SelectItemView id_deal_qudao;
       private DefBean defBean;
	private String mTaskId;

	@Override
	   protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jsh_tjsearch);
		in = AnimationUtils.loadAnimation(this,R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this,R.anim.slide_right_out);
		// Fill-after keeps the menu at the animation's final position instead of snapping back
		// when the animation ends.
		out.setFillAfter(true);
		in.setFillAfter(true);
		// initUI must run first, because initData writes into the text views and item views that
		// initUI looks up.
		initUI();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		mTaskId = intent.getStringExtra("taskId");
		// A missing "data" extra gives null, and then the 30-day default range from initUI and the
		// default channel label stay as they are.
		defBean = (DefBean)intent.getSerializableExtra("data");
		if(defBean != null){
			String startDate = defBean.STARTDATE;
			String endDate = defBean.ENDDATE;
			String today = defBean.today;

			// The range is applied only when both dates are non-empty, so a half-filled bean never
			// mixes a passed date with a default one.
			if(!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
				   tv_startTime.setText(startDate);
			       tv_endTime.setText(endDate);
			       if(TextUtils.isEmpty(mToday)){
			    	   mToday = endDate;
			       }

			       // The bean's own "today" takes priority as the picker's upper bound; mToday is
			       // used only when it is empty.
			       if(!TextUtils.isEmpty(today)){
			    	   DatePicker2.setMaxDate(today);
			       } else if(!TextUtils.isEmpty(mToday)){
			    	   DatePicker2.setMaxDate(mToday);
			       }
			}

			// This assignment is the only place the selected index reaches selectChanl here,
			// because copyOf below copies only the name and label.
			selectChanl.clickSelected =defBean.chanlSelected;
			DefBean.ChanlBean selectedBean = defBean.getSelectedBean();
			// Null when the bean has no channel list or its index doesn't resolve; the item then
			// keeps its default label.
			if (selectedBean != null) {
				selectChanl.copyOf(selectedBean);
				id_deal_qudao.setSelectItemView("交易渠道", selectChanl.chanl_Show);
			}
		}

	}

	/**
	 * The channel currently chosen: clickSelected is the index as a string, and chanl and
	 * chanl_Show are the name and label. initData and onActivityResult write it, and the confirm
	 * branch reads it.
	 */
	private final DefBean.ChanlBean selectChanl = new DefBean.ChanlBean();

	/*选择数据*/
	public static class  DefBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String STARTDATE;
		public String ENDDATE;
		 public String today;
		 public String chanlSelected;
		 public ArrayList< com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry<ChanlBean>> chanlBeans;
		/**
		 * Fills this bean from a JSON string and returns it, so it can be chained after new
		 * DefBean(). optString yields an empty string for missing keys. If the text isn't valid
		 * JSON, the constructor throws, the exception is logged and the fields are left unchanged.
		 */
		public  DefBean ObjectFromJSONObject(String object) {
			 final JSONObject jsonObject;
			 try {
				jsonObject = new JSONObject(object);
				STARTDATE = jsonObject.optString("STARTDATE");
				ENDDATE =jsonObject.optString("ENDDATE");
				today =jsonObject.optString("today");
				chanlSelected =jsonObject.optString("chanlSelected");
				// The list is rebuilt on each call, so entries from an earlier parse are
				// discarded.
				chanlBeans =new ArrayList<com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry<ChanlBean>>();
				JSONArray array1 = jsonObject.optJSONArray("chanlList");
				// Without a "chanlList" array the list stays empty, and getSelectedBean then
				// returns null.
				if (array1 != null) {
					for (int k = 0; k < array1.length(); k++) {
						JSONObject jsonObject1 = array1.optJSONObject(k);
						ChanlBean chanlBean = new ChanlBean().parseJSON(jsonObject1);
						// Entries keep the order of "chanlList", which is the order chanlSelected
						// indexes into.
						chanlBeans.add(new com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry(chanlBean).setAll(chanlBean.chanl,
								chanlBean.chanl_Show, chanlBean.clickSelected));
					}
				}
			} catch (JSONException e1) {
				LoggerUtil.exception(e1);
			}
			 return this;
		 }

		/**
		 * Parses chanlSelected as a position in chanlBeans. For example, "2" with three entries
		 * returns the third entry's data. "" or "x" throws NumberFormatException and "5" throws an
		 * index error; both are swallowed and the method returns null.
		 */
		public ChanlBean getSelectedBean(){
			if(chanlBeans!= null && chanlBeans.size()!= 0){
				try {
				int index = Integer.valueOf(chanlSelected);
				return chanlBeans.get(index).getData();
				}catch (Exception e) {
				}
			}
			return null;
		}

		public static final class ChanlBean implements Serializable {
			private static final long serialVersionUID = 1L;
			public String chanl;
	        public String chanl_Show;
	        public String clickSelected;
	         /**
	          * Reads only the name and label; clickSelected is not touched here.
	          */
	         ChanlBean parseJSON(JSONObject jsonObject) throws JSONException{
	        	 chanl = jsonObject.optString("chanl");
	        	 chanl_Show = jsonObject.optString("chanl_Show");
	        	 return this;
	         }

	         /**
	          * Copies name and label only, so the caller must set clickSelected separately, as
	          * initData does.
	          */
	         public void copyOf( ChanlBean bean){
	        	 this.chanl = bean.chanl;
	        	 this.chanl_Show = bean.chanl_Show;
	         }
	    }
	}


       @Override
       protected void initUI() {
           sliding_menu = findViewById(R.id.sliding_menu);
           // A touch on the empty area outside the menu closes the screen. Returning false leaves
           // the event unconsumed.
           findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				finish();
				return false;
			}
		});
        confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        id_query_condition = (SelectItemView)findViewById(R.id.id_query_condition);
        id_query_condition.setSelectItemView("条件查询","");

        // The query-condition item serves as a header, so it gets no arrow and larger text.
        id_query_condition.setArrowsVisible(View.GONE);
        id_query_condition.setItemTextSize(20f);



        id_deal_qudao = (SelectItemView)findViewById(R.id.id_deal_qudao);
        id_deal_qudao.setSelectItemView("交易渠道","全部");
           tv_startTime = (TextView) findViewById(R.id.start_time_text);
           tv_endTime = (TextView) findViewById(R.id.end_time_text);
           start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
           end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
           start_time_layout.setOnClickListener(this);
           end_time_layout.setOnClickListener(this);
           // The default range starts with a -30 shift on the day-of-month field and ends with no
           // shift. initData overwrites both when the intent carries dates.
           String date = DatePicker2.getShiftedDate(Calendar.DAY_OF_MONTH, -30);
           tv_startTime.setText(date);
           date = DatePicker2.getShiftedDate(0,0);
           tv_endTime.setText(date);
           id_deal_qudao.setOnClickListener(this);
       }

       /**
        * 选择起始日期
        */
       public void showOrHideStartTimeWheel() {
           // Closing the end wheel first keeps at most one wheel open and commits its date. It
           // cannot recurse back here, because isStartTimeShowed is still false at this point.
           if (isEndTimeShowed) {
               showOrHideEndTimeWheel();
           }

           View convertView = findViewById(R.id.start_time_wheel);
           // Closing copies the wheel's selected date into the text. Opening builds the picker
           // once, seeded from the current text; later it is reseeded with setDate, so the wheel
           // reopens at the date shown.
           if (isStartTimeShowed) {
               // 将日期设置到textView上
               if (mStartTimeScollViewUtil != null) {
                   String date = mStartTimeScollViewUtil.getSelectedDate();
                   tv_startTime.setText(date);
               }
               // 隐藏时间选择器
               convertView.setVisibility(View.GONE);
               isStartTimeShowed = false;
           } else {
               if (mStartTimeScollViewUtil == null) {
                   mStartTimeScollViewUtil = new DatePicker2(this, convertView, tv_startTime.getText().toString(),
                           tv_startTime);
               } else {
                   mStartTimeScollViewUtil.setDate(convertView, tv_startTime.getText().toString());
               }
               convertView.setVisibility(View.VISIBLE);
               isStartTimeShowed = true;
           }
       }

       public void showOrHideEndTimeWheel() {
           // Mirror of the start wheel: the start wheel is closed first, then this one toggles
           // and, when closing, commits its date to tv_endTime.
           if (isStartTimeShowed) {
               showOrHideStartTimeWheel();
           }
           View convertView = findViewById(R.id.end_time_wheel);
           if (isEndTimeShowed) {
               // 将日期设置到textView上
               if (mEndTimescollViewUtil != null) {
                   String date = mEndTimescollViewUtil.getSelectedDate();
                   tv_endTime.setText(date);
               }
               // 隐藏时间选择器
               convertView.setVisibility(View.GONE);
               isEndTimeShowed = false;
           } else {
               if (mEndTimescollViewUtil == null) {
                   mEndTimescollViewUtil = new DatePicker2(this, convertView, tv_endTime.getText().toString(),
                           tv_endTime);
               } else {
                   mEndTimescollViewUtil.setDate(convertView, tv_endTime.getText().toString());
               }
               convertView.setVisibility(View.VISIBLE);
               isEndTimeShowed = true;
           }
       }

       @Override
       public void viewClickListener(View v) {

    	// Used only by the channel branch.
    	Intent intent =	new Intent();

           switch (v.getId()) {
               case R.id.confirm_btn:
				String date1 = tv_startTime.getText().toString();
				String date2 = tv_endTime.getText().toString();
				// The span is checked before the order. A span over 365 days shows "时间跨度大于一年", and
				// an end date before the start shows "结束日期必须大于等于开始日期". In both cases the screen
				// stays open.
				if (DatePicker2.daysBetween(date1, date2) <= 365) {
					if (DatePicker2.isNotAfter(date1, date2)) {
						try {
							// Without a task id there is no callback to answer, and the screen
							// simply closes.
							if(!TextUtils.isEmpty(mTaskId)){
								// Same keys that DefBean.ObjectFromJSONObject reads, except
								// "today". "chanlList" holds only the chosen channel.
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("STARTDATE", date1);
								jsonObject.put("ENDDATE", date2);
								jsonObject.put("chanlSelected", selectChanl.clickSelected);
								JSONArray array = new JSONArray();
								JSONObject jsonObject2 = new JSONObject();
								jsonObject2.put("chanl", selectChanl.chanl);
								jsonObject2.put("chanl_Show", selectChanl.chanl_Show);
								array.put(jsonObject2);
								jsonObject.put("chanlList", array);
								try {
									JSONObject jsonObjectResult = new JSONObject();
									jsonObjectResult.put("data", jsonObject);
									// The callback receives {"data": criteria}, and then its entry
									// is removed from taskMap.
									Parameters.taskMap.get(mTaskId).success(jsonObjectResult);
									Parameters.taskMap.remove(mTaskId);
								} catch (JSONException e) {
									LoggerUtil.exception(e);
								}

							}

						}catch (Exception e) {
							LoggerUtil.exception(e);
						}

						// Reached whether or not the callback succeeded, because exceptions above
						// are logged, not rethrown.
						finish();
					} else {
						DialogCenter.showMessageDialogWithAlert(this, "结束日期必须大于等于开始日期");
					}
				} else {
					DialogCenter.showMessageDialogWithAlert(this, "时间跨度大于一年");
				}

                   break;

               case R.id.start_time_layout:
                   // A tap is ignored while the picker reports it is updating. A null picker means
                   // the wheel was never opened, so toggling is allowed.
                   if (mStartTimeScollViewUtil==null || !mStartTimeScollViewUtil.isUpdating()) {
                       showOrHideStartTimeWheel();
                   }
                   break;

               case R.id.end_time_layout:
                   if (mEndTimescollViewUtil==null || !mEndTimescollViewUtil.isUpdating()) {
                       showOrHideEndTimeWheel();
                   }
                   break;
               case R.id.id_deal_qudao:
            	   // The menu slides out, then the list opens with request code
            	   // R.id.id_deal_qudao, which onActivityResult matches. The list and current
            	   // index are sent only when a DefBean came in.
            	   sliding_menu.startAnimation(out);
            	   intent.setClass(this, DetailResultListActivity.class);

            	   intent.putExtra("title", "< 选择交易渠道");
            	   if(defBean != null){
            		   intent.putExtra("data",defBean.chanlBeans);
            	   intent.putExtra("selected",selectChanl.clickSelected);
            	   }

            	   startActivityForResult(intent, R.id.id_deal_qudao);

            	   break;
               default:
                   break;
           }
       }

       @Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		super.onActivityResult(requestCode, resultCode, data);
   		// The slide-in plays on every return, even on cancel, reversing the slide-out started
   		// before the list opened.
   		findViewById(R.id.sliding_menu).startAnimation(in);
   		if(RESULT_OK == resultCode){
   			switch (requestCode) {
			case R.id.id_deal_qudao:

				 // The entry's value, name and label replace selectChanl's index, name and label,
				 // so a later confirm sends the new choice.
				 DetailResultListActivity.Entry serializableExtra = (DetailResultListActivity.Entry) data.getSerializableExtra("data");
				 selectChanl.clickSelected = serializableExtra.value;
		    	 selectChanl.chanl = serializableExtra.name;
		    	 selectChanl.chanl_Show = serializableExtra.label;
				 id_deal_qudao.setSelectItemView("交易渠道", serializableExtra.label);

				break;

				default:
					break;

			}
   		}
   	}


   }
