/*
 * Single-choice list of SignAccount entries. The intent supplies the list, the title and the ACCNO
 * to mark as checked, and tapping a row returns that SignAccount to the caller with RESULT_OK.
 */
package com.lanvelix.mobilebank.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.bean.SignAccount;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class SeleteItemActivity extends BaseActivity{

	private CommonTitle common_title;
	private ListView listview;
	/**
	 * Extra keys shared with the caller; DATA carries both the incoming list and the chosen entry
	 * in the result.
	 */
	public static final String TITLE="title";
	public static final String DATA="data";
	public static final String SELECT="select";
	public ArrayList<SignAccount> signAccountList=new ArrayList<>();
	private CompanyListAdapter companyListAdapter;
	private String  select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_selete_item_activity);
		initUI();
		// The adapter reads signAccountList on every call, so assigning it here after setAdapter is
		// picked up by the first layout.
		signAccountList=(ArrayList<SignAccount>)getIntent().getSerializableExtra(DATA);
		// A missing SELECT extra becomes the empty string, so the equals call in getView never
		// runs on null.
		select=getIntent().getStringExtra(SELECT)==null?"":getIntent().getStringExtra(SELECT);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		common_title = (CommonTitle) findViewById(R.id.common_title);
		// Without a TITLE extra the title falls back to 我的二维码; the title's click listener closes
		// the screen.
		common_title.setTile(getIntent().getStringExtra(TITLE)!=null?getIntent().getStringExtra(TITLE):"我的二维码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview=(ListView) findViewById(R.id.listview);
		companyListAdapter=new CompanyListAdapter();
		listview.setAdapter(companyListAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data=new Intent();
				// The position indexes signAccountList directly, which matches the rows because
				// the adapter serves that same list in order.
				data.putExtra(DATA, signAccountList.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	public class CompanyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list, as when the DATA extra is missing, gives zero rows, so getView is never
			// reached with a null list.
			return signAccountList !=null&& signAccountList.size()>0? signAccountList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return signAccountList !=null&& signAccountList.size()>0? signAccountList.get(position):null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			com.lanvelix.mobilebank.activity.setting.SeleteItemActivity.ViewHolder holder;
			// A recycled row keeps its holder in the view tag. The check mark is reset before the
			// match test because a reused row may still be checked from its previous item.
			if(convertView==null){
				convertView=View.inflate(SeleteItemActivity.this, R.layout.common_select_item_view2, null);
				holder=new ViewHolder();
				holder.problemItem=(CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
				holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
				convertView.setTag(holder);
			}else{
				holder=(com.lanvelix.mobilebank.activity.setting.SeleteItemActivity.ViewHolder)convertView.getTag();
			}
			SignAccount signAccount=signAccountList.get(position);
			holder.problemItem.setChecked(false);
			holder.problemItem.setText(signAccount.getACCNO_Show());
			// The match uses the raw ACCNO, while the row shows ACCNO_Show.
			if(select.equals(signAccount.getACCNO())){
				holder.problemItem.setChecked(true);
			}
			return convertView;
		}
	}

	static class ViewHolder{
		CheckedTextView problemItem=null;

	}
	
}
