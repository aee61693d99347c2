/*
 * Shows the accounts saved under one payee and lets the user change that payee's phone number or
 * one of its account numbers. The payee list and the chosen display account number arrive in the
 * starting intent. The matching entry fills the name and phone fields and is kept in
 * selectedPayee. Requests run as tasks on ThreadManager's single pool. handleMessage reacts to
 * numbered messages: it shows a notice, refreshes the list, returns a result to the caller,
 * submits a change, or opens the bank-card editor. After each refresh, fitListHeight grows the
 * list to the full height of its rows.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**修改收款人*/
public class ModifyPayeeActivity extends BaseActivity implements View.OnClickListener
										{
	private TextView titleView;
	private ListView payeeListView;
	/**
	 * Payee entries from the intent extra "pagees"; when the extra is missing this is null and no
	 * adapter is created.
	 */
	ArrayList<Pagee> payees;
	private PayeeAdapter payeeAdapter;
	/**
	 * Display account number that picks selectedPayee; onActivityResult replaces it when a
	 * non-empty one comes back.
	 */
	private String reccnoShow;
	private ImageButton backButton;
	EditText nameEdit;
	EditText numberEdit;
	private MyCommonButton confirmButton;
	/**
	 * Entry whose RECACCNO_Show equals reccnoShow; while it is null the confirm button does
	 * nothing.
	 */
	Pagee selectedPayee;
	private String selectedAccountNo = "";
	/**
	 * Last height in pixels that fitListHeight gave the list.
	 */
	private int listHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pagee_activity);
		initUI();
		bindListeners();
		loadPayeeFromIntent();
		// The adapter is built only for a non-empty list, so fitListHeight below leaves the list
		// alone when there are no payees.
		if(payees != null && payees.size() > 0){
			payeeAdapter = new PayeeAdapter();
			payeeListView.setAdapter(payeeAdapter);
		}
		fitListHeight(payeeListView);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		payeeListView = (ListView) findViewById(R.id.listview);
		nameEdit = (EditText) findViewById(R.id.et_name);
		numberEdit = (EditText) findViewById(R.id.et_number);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		confirmButton = (MyCommonButton) findViewById(R.id.btn_confirm);
		titleView.setText("修改收款人");
		// Both fields start editable; loadPayeeFromIntent locks the name once a matching payee is
		// found.
		nameEdit.setEnabled(true);
		numberEdit.setEnabled(true);
	}

	/**
	 * 从intent中取出已有的收款人信息
	 */
	public void loadPayeeFromIntent(){
		Intent intent = getIntent();

		payees = intent.getParcelableArrayListExtra("pagees");
		reccnoShow = intent.getStringExtra("reccnoSshow");
		selectedPayee = null;
		if(payees != null){
			// The first match wins; later entries with the same display number are ignored.
			for(Pagee pagee : payees){
				if(pagee != null&&!TextUtils.isEmpty(pagee.getRECACCNO_Show()) && pagee.getRECACCNO_Show().equals(reccnoShow)){
					selectedPayee = pagee;
					break;
				}
			}
		}
		if(selectedPayee != null){
			nameEdit.setText(selectedPayee.getRECACCNAME());
			nameEdit.setEnabled(false);
			if(!TextUtils.isEmpty(selectedPayee.getACCPHONE())) {
				// Any spaces in the formatted number are removed again by replaceAll before the
				// number is checked or sent.
				String phoneString = Util.formatPhoneNo(selectedPayee.getACCPHONE());
				numberEdit.setText(phoneString);
			}
			selectedAccountNo = selectedPayee.getRECACCNO_Show();
		}
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Tapping the number field moves the cursor to the end of its text.
		numberEdit.setOnClickListener(this);
		// bindListeners runs before loadPayeeFromIntent, so this watcher also sees the initial
		// setText of the stored phone.
		numberEdit.addTextChangedListener(new PhoneNumberWatcher(this));
	}
	
	/**
	 * Sets the list height to the sum of all row heights plus the dividers between rows, so every
	 * row fits inside the list's own bounds. Example: three rows of 60 px with 2 px dividers give
	 * 180 + 2 × 2 = 184 px. Does nothing while payeeAdapter is null.
	 */
	public void fitListHeight(ListView listView) {
		if(payeeAdapter != null) {
			int rowsHeight = 0;
			for (int i = 0; i < payeeAdapter.getCount(); i++) {
				// Passing a null convertView inflates a fresh row, used here only for measuring.
				View listViewItem = payeeAdapter.getView(i, null, listView);
				// Size 0 with mode UNSPECIFIED lets each row report its natural height.
				listViewItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				rowsHeight += listViewItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// n rows have n − 1 dividers between them.
			params.height = rowsHeight + (listView.getDividerHeight() * (payeeAdapter.getCount() - 1));
			listHeight = params.height;
			listView.setLayoutParams(params);
			// Makes the new height take effect in the next layout pass.
			listView.requestLayout();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.id_webview_title_leftbutton:{
			finish();
			break;
		}
		case R.id.btn_confirm:{
			if(selectedPayee != null){
				// Spaces are stripped first, so a formatted "138 0013 8000" is checked as
				// "13800138000".
				String phone = numberEdit.getText().toString().replaceAll(" ", "");
				// An empty number passes. A non-empty one must be exactly 11 digits starting with
				// 1, because matches() tests the whole string.
				if(!TextUtils.isEmpty(phone) && !phone.matches("^[1][0-9]{10}")){
					DialogCenter.showMessageDialogWithAlert(this,"您输入的手机号不符合规范");
					return ;
				}
				// Starts AccountNumberRequestTask for the selected payee on the single pool.
				modifyPayee(selectedPayee);
			}
			break;
		}
		case R.id.et_number:{
			numberEdit.setSelection(numberEdit.getText().toString().length());
			break;
		}
		}
	}
	
	/**
	 * Runs the change request on the single-thread pool; a null object sends nothing.
	 */
	private void submitPayee(JSONObject payee){
		if(payee != null){
			ThreadManager.getSinglePool().execute(new PayeeDetailRequestTask(this, payee));
		}
	}
	
	/**
	 * Renders one row per entry of payees, with the display account number, the branch name and a
	 * modify button. It reads payees directly, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	class PayeeAdapter extends BaseAdapter{
		final ModifyPayeeActivity activity = ModifyPayeeActivity.this;

		@Override
		public int getCount() {
			return payees.size();
		}

		@Override
		public Object getItem(int position) {
			return payees.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PayeeViewHolder holder = null;
			if(convertView == null){
				holder = new PayeeViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.modify_pagee_activity_list_item, null);
				holder.accountView = (TextView) convertView.findViewById(R.id.tv_account);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
				holder.modifyButton = (Button) convertView.findViewById(R.id.btn_modify);
				holder.dividerView = convertView.findViewById(R.id.view_devider);
				convertView.setTag(holder);
			}else{
				holder = (PayeeViewHolder) convertView.getTag();
			}
			// The divider is hidden under the last row, which is also the only row when there is
			// one, and shown otherwise. VISIBLE is set explicitly because a recycled row may still
			// be GONE from its earlier position.
			if(payees != null && payees.size() == 1){
				holder.dividerView.setVisibility(View.GONE);
			}else{
				if(payees != null && position == payees.size() - 1){
					holder.dividerView.setVisibility(View.GONE);
				}else{
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			}
			Pagee payee = payees.get(position);
			if(payee != null){
				holder.accountView.setText(payee.getRECACCNO_Show());
				holder.typeView.setText(payee.getBRANCHNAME());
			}
			// Binding on every call replaces the listener of a recycled button, so a click always
			// carries the row's current position.
			bindModifyClick(holder.modifyButton, position);
			return convertView;
		}
		
		private void bindModifyClick(Button button, final int position){
			button.setOnClickListener(new PayeeSelectListener(this, position));
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class PayeeViewHolder{
		View dividerView;
		Button modifyButton;
		TextView accountView;
		TextView typeView;
		
	}

	@Override
	protected void onResume() {
		// Fetches the list on every resume, including the first one after onCreate and the return
		// from another screen.
		refreshPayeeList();
		super.onResume();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:{
			// obj holds the text to show in an alert.
			String remark = (String) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this,remark);
			break;
		}
		case 2:{
			// Picks selectedPayee again from payees using reccnoShow, which onActivityResult may
			// have changed, then redraws and resizes the list.
			if(payeeAdapter != null){
				if(payees != null){
					for(Pagee pagee : payees){
						if(pagee != null&&!TextUtils.isEmpty(pagee.getRECACCNO_Show()) && pagee.getRECACCNO_Show().equals(reccnoShow)){
							selectedPayee = pagee;
							break;
						}
					}
				}
				payeeAdapter.notifyDataSetChanged();
				fitListHeight(payeeListView);
			}
			break;
		}
		case 3:{
			// Returns result 300 to the caller, passing obj as "reccnoSshow" when present, then
			// closes.
			Intent intent = new Intent(this, AddPayeeActivity.class);
			if(msg.obj != null){
				intent.putExtra("reccnoSshow", (String)msg.obj);
			}
			setResult(300, intent);
			finish();
			break;
		}
		case 4:{//修改
			// obj is the account number, written to both RECACCNO and RECACCNOEDIT. Name and alias
			// come from selectedPayee and the phone from the field without spaces. Nothing is sent
			// when no payee is selected.
			String account = (String) msg.obj;
			if(selectedPayee != null){
				JSONObject object = new JSONObject();
				try{
					object.put("RECACCNAME", selectedPayee.getRECACCNAME());
					object.put("ALIAS", selectedPayee.getALIAS());
					object.put("RECACCPH",numberEdit.getText().toString().replaceAll(" ", ""));
					object.put("RECACCNO",account);
					object.put("RECACCNOEDIT",account);
					submitPayee(object);
				}catch(Exception e){
					LoggerUtil.exception(e);
				}
			}
			break;
		}
		case 0:{
			// Opens the bank-card editor for the entry in obj with request code 100, passing the
			// list size and, when a payee is selected, its name.
			Pagee pagee = (Pagee) msg.obj;
			Intent intent = new Intent(this, AddBankCardActivity.class);
			intent.putExtra("data", pagee);
			intent.putExtra("title", "修改银行账号");
			intent.putExtra("payeeSize",payees.size());
			if(selectedPayee != null){
				intent.putExtra("name", selectedPayee.getRECACCNAME());
			}
			startActivityForResult(intent, 100);
			break;
		}
		}
		// Every message is also passed on to the base class.
		return super.handleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 300 is handled, whatever the request code. A missing or empty "reccnoSshow"
		// keeps the current selection key; the list is refetched either way.
		if(resultCode == 300){
			if(data != null&&!TextUtils.isEmpty(data.getStringExtra("reccnoSshow"))){
				reccnoShow = data.getStringExtra("reccnoSshow");
			}
			refreshPayeeList();
		}
	}
	
	public void refreshPayeeList(){
		ThreadManager.getSinglePool().execute(new PayeeListRequestTask(this));
	}
	
	public void modifyPayee(Pagee payee){
		if(payee != null){
			ThreadManager.getSinglePool().execute(new AccountNumberRequestTask(this,payee));
		}
	}
	/**
	 * Static, so it holds the last key pressed in any instance of this screen.
	 */
	static int lastKeyCode ; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		lastKeyCode = keyCode;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
