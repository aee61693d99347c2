/*
 * A reusable single-choice picker. The caller passes a string list, the currently selected string
 * and a title as Intent extras. Each string appears as a row, and any row whose text equals the
 * selection shows a check mark. Tapping a row returns its index under "position" with RESULT_OK
 * and closes the screen. Leaving through the title closes it without setting a result.
 */
package com.lanvelix.mobilebank.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class CommonSelectActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The extras keys below are the contract with callers: "position" is returned, and "select",
	 * "title" and "list" are read.
	 */
	public static final String BUNDLE_POSITION_KEY = "position";
	public static final String BUNDLE_SELECT_KEY = "select";
	public static final String BUNDLE_TITLE_KEY = "title";
	public static final String BUNDLE_LIST_KEY = "list";
	public ArrayList<String> list = new ArrayList<String>();
	private CommonTitle common_title;
	private ListView listview;
	private CommonSelectItemAdapter selectItemAdapter;
	private String select = "";
	private String title = "选择";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_selete);
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		// Without extras, the defaults stay: an empty list, "" as the selection and "选择" as the
		// title. If extras exist but have no title, title becomes null.
		if (getIntent().getExtras() != null) {
			// list becomes null when the key is missing; getCount then reports 0 rows.
			list = getIntent().getExtras().getStringArrayList(BUNDLE_LIST_KEY);
			select = getIntent().getExtras().getString(BUNDLE_SELECT_KEY, "");
			title = getIntent().getStringExtra(BUNDLE_TITLE_KEY);
		}
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		selectItemAdapter = new CommonSelectItemAdapter();
		listview.setAdapter(selectItemAdapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the index is returned, not the text, so the caller must look it up in the
				// same list it passed in.
				intent.putExtra(BUNDLE_POSITION_KEY, position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	public class CommonSelectItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list gives 0 rows, so getView is never asked for a row.
			if (list != null && list.size() > 0) {
				return list.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (list != null && list.size() > 0) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only when none can be reused; its CheckedTextView is cached
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = View.inflate(CommonSelectActivity.this,
						R.layout.common_select_item_view, null);
				holder = new ViewHolder();
				holder.problemItem = (CheckedTextView) convertView
						.findViewById(R.id.tv_problem_item);
				holder.problemItem.setCheckMarkDrawable(getResources()
						.getDrawable(R.drawable.blue_checkbox_selector));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.problemItem.setText(list.get(position));
			// The check is cleared first because a reused view may still show the previous row's
			// check.
			holder.problemItem.setChecked(false);
			// Matching is by equals on the text, so if the list has duplicates, every equal row is
			// checked.
			if (select.equals(list.get(position))) {
				holder.problemItem.setChecked(true);
			}

			return convertView;
		}
	}

	static class ViewHolder {
		CheckedTextView problemItem = null;
	}
}
