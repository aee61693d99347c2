/*
 * Shows a single-choice list of private security questions fetched from the server and returns the
 * tapped one to the caller. initUI reads the previously chosen id and the title from the launching
 * intent. onResume sends the query each time the screen comes to the front. bussnessHandlerMassage
 * replaces privateIssueList with the reply and refreshes the adapter, which ticks the row whose id
 * matches select. Tapping a row puts that PrivateIssueInfo under DATA, sets RESULT_OK and closes
 * the screen.
 */
package com.lanvelix.mobilebank.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：私人问题选择
 */
public class CommonSeleteItemActivity extends BaseActivity implements
		View.OnClickListener {
	private CommonTitle common_title;//通用标题
	private ListView listview;//listview
	private CommonSelectItemAdapter selectItemAdapter;//选择器适配器
	
	/**
	 * Id of the question the caller had already chosen; it is never null after initUI, and getView
	 * compares it with each row's id to decide which row is checked.
	 */
	private String select;//选择项
	public static final String SELECT = "select";
	public static final String TITLE = "title";
	public static final String DATA = "data";
	/**
	 * Each successful reply replaces this list as a whole instead of appending to it, so a
	 * repeated onResume does not duplicate rows.
	 */
	public ArrayList<PrivateIssueInfo> privateIssueList = new ArrayList<PrivateIssueInfo>();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_selete_item_activity);
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		// A missing extra becomes an empty string, so select.equals in getView is never called on
		// null.
		select = getIntent().getStringExtra(
				SELECT) == null ? "" : getIntent().getStringExtra(SELECT);
		String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent()
				.getStringExtra(TITLE);
		common_title = (CommonTitle)findViewById(R.id.common_title);
		common_title.setTile(title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonSeleteItemActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		selectItemAdapter = new CommonSelectItemAdapter();
		listview.setAdapter(selectItemAdapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The position indexes privateIssueList directly, because the adapter shows that
				// list in order and getItemId is just the position.
				intent.putExtra(DATA, privateIssueList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		HashMap<String, String> params = new HashMap<String, String>();
		// Runs on every resume, so returning from another screen reloads the list; the reply
		// reaches bussnessHandlerMassage through defaultHandler.
		ServiceRequestManager.privateIssueQueryRequest(
				CommonSeleteItemActivity.this, defaultHandler, true, params);
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case ServiceRequestManager.PRIVATE_ISSUE_QUERY_OK: 
			// The adapter reads privateIssueList from the outer instance, so reassigning the field
			// and then notifying is enough to redraw the rows.
			privateIssueList = (ArrayList<PrivateIssueInfo>) msg.obj;
			selectItemAdapter.notifyDataSetChanged();
			break;
		case ServiceRequestManager.PRIVATE_ISSUE_QUERY_ERROR:
			ResponseInfo respInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(CommonSeleteItemActivity.this,
					respInfo.toString());
			break;
		}
		return true;
	}

	public class CommonSelectItemAdapter	extends	BaseAdapter{

		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return privateIssueList != null
					&& privateIssueList.size() > 0 ? privateIssueList.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return privateIssueList != null
					&& privateIssueList.size() > 0 ? privateIssueList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the checkmark drawable is set once at inflation, and the holder
			// is stored in the view tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(CommonSeleteItemActivity.this,
						R.layout.common_select_item_view, null);
				holder.problemItem = (CheckedTextView) convertView
						.findViewById(R.id.tv_problem_item);
				// 订制背景
				@SuppressWarnings("deprecation")
				Drawable blue_check = getResources().getDrawable(
						R.drawable.blue_checkbox_selector);
				holder.problemItem.setCheckMarkDrawable(blue_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PrivateIssueInfo privateIssue = privateIssueList
					.get(position);
			holder.problemItem.setText(privateIssue.getPrivateContent());
			// The check is cleared first because a recycled row may still be checked from the
			// position it showed before.
			holder.problemItem.setChecked(false);

			if (select.equals(privateIssue.getPrivateIssueId())) {
				holder.problemItem.setChecked(true);
			}

			return convertView;
		}
	}
		
	static class ViewHolder {
		CheckedTextView problemItem = null;
	}
	
}
