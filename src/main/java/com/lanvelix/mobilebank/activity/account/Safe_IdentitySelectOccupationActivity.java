/*
 * Shows a fixed list of eight occupation categories, each pairing a two-digit code with a label,
 * and returns the tapped one to the caller. initUI copies the array into tmpList, which backs
 * OccupationAdapter and is indexed by the row click handler. A tap finishes the activity with
 * result code 20 and the chosen IdentityOccupationInfo under the "occupation" extra.
 * requestOccupationInfo fetches a server list of categories and appends it to tmpList.
 * bussnessHandlerMassage refreshes the adapter on what 2000, or shows the ResponseInfo text on
 * what 4004.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.account.Safe_IdentityInputInfoActivity.IdentityOccupationInfo;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Safe_IdentitySelectOccupationActivity extends Activity {
	private Context mContext = null;
	List<IdentityOccupationInfo> tmpList = new ArrayList<IdentityOccupationInfo>();
	private ListView listView_Occupation = null;
	private OccupationAdapter occupationAdapter;
	/**
	 * Codes run from "01" to "08" in display order, so row p holds code p+1; for example, tapping
	 * the fourth row returns code "04".
	 */
	private final IdentityOccupationInfo []  identityOccupationInfos = {
			new IdentityOccupationInfo("01","各类专业、技术人员"),
			new IdentityOccupationInfo("02","国家机关，党群组织，企事业单位的负责人"),
			new IdentityOccupationInfo("03","办事人员和有关人员"),
			new IdentityOccupationInfo("04","商业工作人员"),
			new IdentityOccupationInfo("05","服务性工作人员"),
			new IdentityOccupationInfo("06","农林牧渔劳动者"),
			new IdentityOccupationInfo("07","生产工作，运输工作和部分体力劳动者"),
			new IdentityOccupationInfo("08","不便分类的其他劳动者"),
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_identityselectoccupation_layout);
		
		initUI();
	}

	protected void initUI() {
		mContext = this;
		CommonTitle common_title = (CommonTitle) this.findViewById(R.id.common_title);
		common_title.setTitle("选择职业类别");
		
		listView_Occupation = (ListView)this.findViewById(R.id.list_identityoccupationinfo);
		occupationAdapter = new OccupationAdapter();
		listView_Occupation.setAdapter(occupationAdapter);
		
		listView_Occupation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// tmpList positions match list rows, because the adapter serves tmpList in order.
				IdentityOccupationInfo occupationInfo = tmpList.get(position);
				Intent intent = new Intent();
				intent.putExtra("occupation", occupationInfo);
				// Result code 20 lets the caller tell this result apart from other pickers, such
				// as the city picker's code 10.
				Safe_IdentitySelectOccupationActivity.this.setResult(20,intent);
				Safe_IdentitySelectOccupationActivity.this.finish();
			}
		});
		
		// tmpList is not cleared here, so each call to initUI appends another copy of the eight
		// entries.
		tmpList.addAll(Arrays.asList(identityOccupationInfos));
		occupationAdapter.notifyDataSetChanged();
	}
	/**
	 * 从服务器获取职业信息
	 */
	private final static int WHAT_MSG_GET_OCCUPATIONINFO_SUCCESS = 2000;
	private final static int WHAT_MSG_GET_OCCUPATIONINFO_FALSE = 4004;
	private void requestOccupationInfo(){
		LoggerUtil.warn("requestOccupationInfo","requestOccupationInfo");
		ProgressDialogCreater.showProgressDialog(this);
		ThreadUtil.run(new Runnable(){
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject request = new JSONObject();
					
					LoggerUtil.warn("Occupation_request:", "" + request.toString());
					// Sends an empty request body to PECPCRQY via requestAL, whereas the city
					// search goes through requestBL.
					JSONObject	response = FrameworkManager.requestAL(request, "PECPCRQY");
					LoggerUtil.warn("Occupation_response:", "" + response.toString());
					responseInfo = FrameworkManager.getResponseInfo(response);
					/**服务器通讯无异常，且业务请求处理成功*/
					if (responseInfo.isSuccsess()) {
						/** 成功 */
						if (tmpList.isEmpty()) {
							tmpList.clear();
						}
						// Each result maps CAREERTYPE to the ID and CAREERNAME to the name and is
						// appended after what tmpList already holds; with the eight built-in
						// entries present, a reply of 3 items gives 11 rows once the adapter is
						// refreshed.
						if(response.has("resultList")){
							JSONArray resultJsonArray=response.getJSONArray("resultList");
							for(int i=0;i<resultJsonArray.length();i++){
								JSONObject resultObj = resultJsonArray.optJSONObject(i);
								IdentityOccupationInfo occupationInfo = new IdentityOccupationInfo();
								occupationInfo.setOccupationID(Util.getjsonObj(resultObj, "CAREERTYPE"));
								occupationInfo.setOccupationName(Util.getjsonObj(resultObj, "CAREERNAME"));
								tmpList.add(occupationInfo);
							}
						}
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);/** 记录异常,检查对JSONObect的操作 */
				}	
			}
		});
	}
	
	
	public boolean bussnessHandlerMassage(Message msg) {
		try {
			switch (msg.what) { 
			// Only the adapter is refreshed here, because the entries are already in tmpList when
			// this message is handled.
			case WHAT_MSG_GET_OCCUPATIONINFO_SUCCESS:
				ProgressDialogCreater.hideProgressDialog();
				occupationAdapter.notifyDataSetChanged();
				break;
			case WHAT_MSG_GET_OCCUPATIONINFO_FALSE:
				ProgressDialogCreater.hideProgressDialog();
				DialogCenter.showMessageDialogWithAlert(this,((ResponseInfo) msg.obj).toString());
				break;
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);/** 记录异常 */
		}
		// Returns true for every message, including what codes not handled above.
		return true;
	}

	class OccupationAdapter extends BaseAdapter {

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
		 * Reuses a recycled row and its ViewHolder when one is given, inflating the row layout
		 * only when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			IdentityOccupationInfo item = tmpList.get(position);
			
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}else {
				convertView = (View) LinearLayout.inflate(mContext,R.layout.safe_identityoccupation_single_layout, null);
				
				holder = new ViewHolder();
				holder.occupationName = (TextView) convertView.findViewById(R.id.txt_occupation_name);
				convertView.setTag(holder);
			}
			
			holder.occupationName.setText(item.getOccupationName());
			return convertView;
		}
		
	}
	
	static class ViewHolder {
		TextView occupationName = null;
	}
}
