/*
 * Shows a selectable list of either areas or cities, chosen by the act extra, and hands the picked
 * entry back to a pending web-page task. onCreate reads the extras and starts a background load.
 * The results come back as messages to handleMessage, which builds a PlaceAdapter over the loaded
 * list and passes the same list to the speech helper. Voice, search and delete-key events later
 * swap in filtered or full lists. onItemClick reports the tapped row through Parameters.taskMap
 * and closes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Area;
import com.lanvelix.newmobilebank.bean.City;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectPlaceArea extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG=null;
	EditText searchText;
	private ImageButton leftButton;
	private ListView listView;
	/**
	 * canListen turns true once the speech helper reports ready (message 300 with arg2 6) or after
	 * an empty result. listening is true only between a start (400) and a stop (401) message, so a
	 * stop without a prior start is ignored.
	 */
	private boolean canListen,fromHtml,listening;
	SpeechUtil speechUtil;
	private PlaceAdapter adapter;
	String act;
	private String areaNo;
	/**
	 * Areas currently shown; onItemClick reads the tapped row from here by position, so it must
	 * match the adapter's rows.
	 */
	private ArrayList<Area> areas;
	/**
	 * Loaded area set. Every list rebuilt from it takes HashSet iteration order, so row order is
	 * not the order the areas were added.
	 */
	HashSet<Area> areaSet;
	ArrayList<City> cities;//城市列表
	/**
	 * Cities currently shown; onItemClick indexes into it by position.
	 */
	private ArrayList<City> cityList;
	List<List<Map<String, String>>> groups = new ArrayList<List<Map<String, String>>>();
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private String taskId;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_place_area_activity);	
		initUI();		
		bindListeners();
		speechUtil = SpeechUtil.getInstance(this);
		((MyVoiceServiceView)findViewById(R.id.ll_myview)).setHandler(defaultHandler);
		Intent intent=getIntent();
		fromHtml = intent.getBooleanExtra("isFromHtml", false);
		taskId = intent.getStringExtra("taskId");
		act = intent.getStringExtra("act");
		areaNo=intent.getStringExtra("AREANO");
		// Runs after the extras are read, since the adapter built from the load result uses act
		// and areaNo to render rows.
		loadAreas();
	}
	
	@Override
	protected void initUI() {
		titleText = (TextView)findViewById(R.id.id_webview_title_centertext);
		titleText.setText("选择城市");
		leftButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
		searchText = (EditText) findViewById(R.id.textSearch);		
		searchText.setOnEditorActionListener(new PlaceAreaEditorActionListener(this));
		listView = (ListView)findViewById(R.id.listview);
		super.initUI();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Area load finished: copy the set into a list, show it, and give the speech helper
			// the same list with type 6, the value case 300 checks in arg2.
			if (areaSet!=null) {
				areas = new ArrayList<Area>(areaSet);
				adapter = new PlaceAdapter(areas, this);
				listView.setAdapter(adapter);
				speechUtil.initPlaceArea(areas, defaultHandler, (byte) 6,act,this);
			}
			// Hidden whether or not data arrived, closing the dialog opened by loadAreas.
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 1: // 显示对话框
			DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 4:
			// City load finished: a 全国 entry with an empty code is put first, so with an empty
			// areaNo the adapter checks it as row 0. It is added to cities itself, so later resets
			// from cities also include it.
			if (cities!=null) {
				City city=new City();
				city.setCITYNAME("全国");
				city.setCITYCODE("");
				cities.add(0, city);
				cityList = new ArrayList<City>(cities);
				adapter=new PlaceAdapter(cityList, this);
				listView.setAdapter(adapter);
				speechUtil.initPlaceArea(cities, defaultHandler, (byte) 6,act,this);
			}
			ProgressDialogCreater.hideProgressDialog();
			break;
		case 300:
			if (msg.arg2==6) {
				canListen = true;
				searchText.setEnabled(true);
			}
			break;
		case 305:
			DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
			canListen = true;
			break;
		case 400:
			// Only one listening session at a time: canListen is cleared here and set again by
			// 401, 300 or 305. A non-zero return from startListening is only logged and leaves
			// canListen false.
			if (canListen) {
				listening = true;
				canListen = false;
				int ret = speechUtil.startListening();
				if (ret != 0) {
					LoggerUtil.debug(TAG, "识别失败,错误码: "+ ret);
				}
			} else {
				LoggerUtil.debug(TAG, "语法构建成功后开放此功能  ");
			}
			break;
		case 401:
			if (listening) {
				canListen = true;
				speechUtil.stopListening();
				listening = false;
			}
			break;
		case 334: {
			// Filtered city list from a message; it replaces cityList so taps index the filtered
			// rows. The local adapter shadows the field, which keeps its earlier value.
			cityList = (ArrayList<City>)msg.obj;
			PlaceAdapter adapter=new PlaceAdapter(cityList,this);
			listView.setAdapter(adapter);
			break;
		}
		case 331: {
			areas=(ArrayList<Area>)msg.obj;
			PlaceAdapter adapter=new PlaceAdapter(areas,this);
			listView.setAdapter(adapter);
			break;
		}
		case 402:
			// Restores the full list for the current mode; with any other act nothing changes.
			if (!TextUtils.isEmpty(act)&&("financialCity".equals(act))) {
				if (areaSet!=null) {
					areas = new ArrayList<Area>(areaSet);
					adapter = new PlaceAdapter(areas, this);
					listView.setAdapter(adapter);
				}
			}else if (!TextUtils.isEmpty(act)&&("openAccCity_financial".equals(act))) {
				if (cities!=null) {
					cityList = new ArrayList<City>(cities);
					adapter = new PlaceAdapter(cityList, this);
					listView.setAdapter(adapter);
				}
			}
			break;
		default:
			break;
		}
		// Every case also passes the message on to the base handler.
		return super.handleMessage(msg);
	}

	/**
	 * One adapter serves both modes. places holds Area or City objects and getView casts them by
	 * act, so the list type must match act; the context argument is not kept.
	 */
	class PlaceAdapter<T>extends BaseAdapter {
		List<T> places;
		
		public PlaceAdapter(List<T> list,Context context){
			places=list;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder;
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.select_place_area_list_item, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.select=(RadioButton) convertView.findViewById(R.id.rd_select);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Radio state: with an empty areaNo only row 0 is checked, otherwise a row is checked
			// when its code equals areaNo. For example, areaNo "" in city mode checks the 全国 row
			// inserted in case 4.
			if (!TextUtils.isEmpty(act)&&("financialCity".equals(act))) {
				Area area=(Area)places.get(position);
				viewHolder.name.setText(area.getAREANM());
				if ("".equals(areaNo)&&0==position) {
					viewHolder.select.setChecked(true);
				} else if (areaNo.equals(area.getAREANO())) {
					viewHolder.select.setChecked(true);
				} else {
					viewHolder.select.setChecked(false);
				}
			}else if (!TextUtils.isEmpty(act)&&("openAccCity_financial".equals(act))) {
				City city=(City)places.get(position);
				viewHolder.name.setText(city.getCITYNAME());
				if ("".equals(areaNo)&&0==position) {
					viewHolder.select.setChecked(true);
				} else if (areaNo.equals(city.getCITYCODE())) {
					viewHolder.select.setChecked(true);
				} else {
					viewHolder.select.setChecked(false);
				}
			}
			return convertView;
		}
		@Override
		public int getCount() {
			return places.size();
		}
		@Override
		public Object getItem(int position) {
			return places.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView name;
		RadioButton select;
	}
	
	private void bindListeners() {
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Area picks are reported only for a logged-in user coming from a web page. City picks are
		// reported only when the activity was opened from a web page without a login, so a
		// logged-in city tap does nothing.
		if(FrameworkManager.userIsLogin()&&fromHtml){
			if (!TextUtils.isEmpty(act)&&("financialCity".equals(act))) {
				try {
					Area area = areas.get(position);
					if (area!=null) {
						JSONObject wrapper = new JSONObject();
						JSONObject response = new JSONObject();
						// Payload is {"data":{"AREANO":..,"AREANM":..}}; the task entry is removed
						// after success so it is answered once.
						response.put("AREANO", area.getAREANO()).put("AREANM", area.getAREANM());
						wrapper.put("data", response);
						Parameters.taskMap.get(taskId).success(wrapper);
						Parameters.taskMap.remove(taskId);
						finish();
					}
				} catch (Exception e) {
					// Any failure, such as no task stored under taskId, is logged and the activity
					// stays open.
					LoggerUtil.exception(e);
				}
			}
		}else if (fromHtml) {
			if (!TextUtils.isEmpty(act)&&("openAccCity_financial".equals(act))) {
				try {
					City city = cityList.get(position);
					// The city is serialized with Gson, so the payload keys are City's field
					// names.
					Gson gson=new Gson();
					if (city.getCITYNAME().equals("全国")) {
						String json = gson.toJson(city);
						JSONObject wrapper = new JSONObject();
						JSONObject response = new JSONObject(json);
						// AREANM is added for the 全国 entry only; other cities are sent exactly as
						// serialized.
						response.put("AREANM", "全国");
						wrapper.put("data", response);
						Parameters.taskMap.get(taskId).success(wrapper);
						Parameters.taskMap.remove(taskId);
					}else {
						String json = gson.toJson(city);
						JSONObject wrapper = new JSONObject();
						JSONObject response = new JSONObject(json);
						wrapper.put("data", response);
						Parameters.taskMap.get(taskId).success(wrapper);
						Parameters.taskMap.remove(taskId);
					}
					finish();
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
			}
		}
	}
	
	private void loadAreas(){
		// The dialog stays up until handleMessage receives case 0, 1 or 4.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getShortPool().execute(new PlaceAreaLoadTask(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delete key clears the search and restores the full list. In city mode cityList
		// points at cities itself, not a copy; for an act matching neither mode the adapter is
		// null and the list shows nothing.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			searchText.setText("");
			PlaceAdapter adapter = null;
			if (!TextUtils.isEmpty(act)&&("financialCity".equals(act))&&areaSet!=null) {
				areas = new ArrayList<Area>(areaSet);
				adapter = new PlaceAdapter(areas, this);
			}else if (!TextUtils.isEmpty(act)&&("openAccCity_financial".equals(act))) {
				cityList = cities;
				adapter = new PlaceAdapter(cityList, this);
			}
			listView.setAdapter(adapter);
		}
		return super.onKeyDown(keyCode, event);
	}
}
