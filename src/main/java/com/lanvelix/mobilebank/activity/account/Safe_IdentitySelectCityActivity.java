/*
 * Lets the user search for the city that issued their identity card and returns the chosen city to
 * the calling activity. A non-empty search term from the button starts requestCityInfo, which
 * queries the server on a background thread. On success it posts a parsed city list with what
 * 2000; otherwise it posts the ResponseInfo with what 4004. bussnessHandlerMassage then either
 * swaps the list into tmpList and refreshes the adapter, or shows an error dialog. Tapping a row
 * finishes with result code 10 and the selected IdentityCityInfo under the "city" extra.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Safe_IdentitySelectCityActivity extends BaseActivity {
	private Context mContext = null;
	/**
	 * Backing list for CityAdapter and the row click handler; it is changed only inside
	 * bussnessHandlerMassage, right before notifyDataSetChanged, so row positions always match its
	 * indices.
	 */
	List<IdentityCityInfo> tmpList = new ArrayList<IdentityCityInfo>();
	private ListView listView_City = null;
	EditText edt_SearchCitys = null;
	private Button btn_SearchCitys = null;
	private CityAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_identityselectcity_layout);
		
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		mContext = this;

		CommonTitle common_title = (CommonTitle) this.findViewById(R.id.common_title);
		common_title.setTitle("确认身份证发证城市");

		edt_SearchCitys = (EditText)this.findViewById(R.id.edt_search_content);

		btn_SearchCitys = (Button)this.findViewById(R.id.btn_search);
		btn_SearchCitys.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank field starts no request and no progress dialog; whitespace-only text is
				// not treated as blank.
				String searchContent = edt_SearchCitys.getText().toString();
				if (!TextUtils.isEmpty(searchContent)) {
					requestCityInfo(searchContent);
				}
			}
		});
		
		listView_City = (ListView)this.findViewById(R.id.list_identitycityinfo);
		cityAdapter = new CityAdapter();
		listView_City.setAdapter(cityAdapter);
		
		listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes tmpList directly, which holds because the adapter reports
				// tmpList.size() rows in the same order.
				IdentityCityInfo cityInfo = tmpList.get(position);
				Intent intent = new Intent();
				intent.putExtra("city", cityInfo);
				// The caller tells this result apart by code 10; IdentityCityInfo is Serializable,
				// so it can travel as an Intent extra.
				Safe_IdentitySelectCityActivity.this.setResult(10,intent);
				Safe_IdentitySelectCityActivity.this.finish();
			}
		});
	}
	/**
	 * 从服务器获取城市信息
	 */
	private final static int WHAT_MSG_GET_CITYINFO_SUCCESS = 2000;
	private final static int WHAT_MSG_GET_CITYINFO_FALSE = 4004;
	final void requestCityInfo( final String searchContent){
		LoggerUtil.warn("requestCityInfo","requestCityInfo");
		// The dialog shown here is hidden in both message branches of bussnessHandlerMassage, so
		// every path through run ends by posting one of the two messages.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadUtil.run(new Runnable(){
			public void run() {
				// Starts as an empty ResponseInfo so that, if requestBL or JSON parsing throws
				// before the reply is read, the failure message still carries an object for the
				// error dialog.
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject request = new JSONObject();
					// The search text is sent under the same city-name key that is read back from
					// each result entry below.
					request.put("CTFORGARNM", searchContent);
					LoggerUtil.warn("city_request:", "" + request.toString());
					JSONObject	response = FrameworkManager.requestBL(request, "PECPCFOG");
					LoggerUtil.warn("city_response:", "" + response.toString());
					responseInfo = FrameworkManager.getResponseInfo(response);
					/**服务器通讯无异常，且业务请求处理成功*/
					if (responseInfo.isSuccsess()) {
						/** 成功 */
						// Old results are replaced only after a successful response, so a
						// failed search leaves the previous list on screen.
						final List<IdentityCityInfo> newList = new ArrayList<IdentityCityInfo>();
						// A successful reply without resultList yields an empty list, which clears
						// the rows on screen.
						if(response.has("resultList")){
							JSONArray resultJsonArray=response.getJSONArray("resultList");
							for(int i=0;i<resultJsonArray.length();i++){
								JSONObject resultObj = resultJsonArray.optJSONObject(i);
								IdentityCityInfo cityInfo = new IdentityCityInfo();
								cityInfo.setCityNo(Util.getjsonObj(resultObj, "CTFORGARCD"));
								cityInfo.setCityName(Util.getjsonObj(resultObj, "CTFORGARNM"));
								newList.add(cityInfo);
							}
						}
						// Returning here means the failure message below is sent only when
						// isSuccsess is false or an exception was thrown.
						defaultHandler.obtainMessage(WHAT_MSG_GET_CITYINFO_SUCCESS, newList).sendToTarget();
						return;
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);/** 记录异常,检查对JSONObect的操作 */
				}	
				/** 业务失败或服务器通讯异常 */
				sendMsg(WHAT_MSG_GET_CITYINFO_FALSE,responseInfo);
			}
		});
	}
	
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		try {
			switch (msg.what) { 
			case WHAT_MSG_GET_CITYINFO_SUCCESS:
				ProgressDialogCreater.hideProgressDialog();
				// The new list replaces the old one wholesale: a search returning 3 cities after
				// one returning 5 leaves exactly 3 rows.
				tmpList.clear();
				tmpList.addAll((List<IdentityCityInfo>) msg.obj);
				cityAdapter.notifyDataSetChanged();
				break;
			case WHAT_MSG_GET_CITYINFO_FALSE:
				ProgressDialogCreater.hideProgressDialog();
				// The message shows the ResponseInfo's string form, which is the empty object
				// created in run when the failure came from an exception.
				DialogCenter.showMessageDialogWithAlert(this,((ResponseInfo) msg.obj).toString());
				break;
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);/** 记录异常 */
		}
		// Returns true for every message, including what codes not handled above.
		return true;
	}
	
	View.OnClickListener BackButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Safe_IdentitySelectCityActivity.this.finish();
		}
	};
	

	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tmpList.size();
		}

		@Override
		public Object getItem(int position) {
			return tmpList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row and its ViewHolder when one is given, and inflates the row layout
		 * only when convertView is null, so each bind avoids a findViewById.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			IdentityCityInfo item = tmpList.get(position);
			
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}else {
				convertView = (View) LinearLayout.inflate(mContext,R.layout.safe_identitycity_single_layout, null);
				
				holder = new ViewHolder();
				holder.cityName = (TextView) convertView.findViewById(R.id.txt_city_name);
				convertView.setTag(holder);
			}
			
			holder.cityName.setText(item.getCityName());
			return convertView;
		}
		
	}
	
	static class ViewHolder {
		TextView cityName = null;
	}
	
	/**
	 * CityNo holds the issuing-area code and CityName its display name; only the name is shown in
	 * the list, but both reach the caller.
	 */
	static class IdentityCityInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		
		String CityName;
		String CityNo;

		public String getCityName() {
			return CityName;
		}
		public void setCityName(String cityName) {
			CityName = cityName;
		}
		public void setCityNo(String cityNo) {
			CityNo = cityNo;
		}
		public String getCityNo() {
			return CityNo;
		}
	    
	}
}
