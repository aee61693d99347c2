/*
 * Shows a sliding list of options and returns the tapped one to BankTransferSearchActivity through
 * setResult. The integer extra type picks the data: 1, 2 and 3 use lists of maps shown by fixed
 * keys, and 4 uses credit cards passed in the starting intent. For other types, loadData hands
 * loading to a TransferOptionsTask on a background pool, and handleMessage rebuilds the list on
 * message 1. Picking an item answers with code 100, 200, 300 or 400, and touching outside the
 * panel answers 404.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.CreditCardInfo;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sliding option list; the picked item is returned to BankTransferSearchActivity.
 */
public class BankTransferResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView titleText;
	private ListView listView;
	private LinearLayout rootLayout;
	private LinearLayout slidingMenu;
	/**
	 * Read from the intent in initUI and 0 when absent; with 0, updateList sets no adapter and a
	 * pick answers with result code 0.
	 */
	private int type;
	List<Map<String, String>> queryTypeItems = new ArrayList<Map<String, String>>();
	List<Map<String, String>> protocolItems = new ArrayList<Map<String, String>>();
	List<Map<String, String>> accountTypeItems = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_transfer_result_activity);
		initUI();
		// type is only known after initUI has run, so this branch must follow it. For type 4 the
		// cards come from the creditBundle extra and are shown at once; any other type starts
		// loading.
		if (4 == type) {
			Bundle bs = getIntent().getBundleExtra("creditBundle");
			creditCards = (List<CreditCardInfo>) bs.getSerializable("creditCardList");
			updateList();
		} else {
		loadData();
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// what 0 shows msg.obj, cast to String, as dialog text; what 1 rebuilds the adapter from
		// the current lists.
		switch (msg.what) {
		case 0:
			DialogCenter.showTwoButtonDialog(BankTransferResultActivity.this, (String) msg.obj, "", null, null);
			break;
		case 1:
			updateList();
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@SuppressWarnings("unchecked")
	private void updateList() {
	    // Builds a fresh adapter over the list matching type; a null list or a type outside 1 to 4
	    // leaves the ListView's adapter as it was.
	    GenericListAdapter adapter = null;
        switch(type) {
        case 1:
            if (protocolItems != null) {
                adapter = new GenericListAdapter<Map<String, String>>(protocolItems);
                listView.setAdapter(adapter);
            }
            break;
        case 2:
            if (accountTypeItems != null) {
                adapter = new GenericListAdapter<Map<String, String>>(accountTypeItems);
                listView.setAdapter(adapter);
            }
            break;
        case 3:
            if (queryTypeItems != null) {
                adapter = new GenericListAdapter<Map<String, String>>(queryTypeItems);
                listView.setAdapter(adapter);
            }
            break;
        case 4:
            if (creditCards != null) {
                adapter = new GenericListAdapter<CreditCardInfo>(creditCards);
                listView.setAdapter(adapter);
            }
            break;
        }

	}
	
	public void loadData() {
	    // The task is given this activity and runs on ThreadManager's long pool, so loading
	    // happens off the UI thread.
	    TransferOptionsTask othersTask = new TransferOptionsTask(BankTransferResultActivity.this);

        ThreadManager.getLongPool().execute(othersTask);
    }

	@SuppressWarnings("unchecked")
	@Override
	protected void initUI() {
		super.initUI();
		slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));
		
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		String listTitle = intent.getStringExtra("title");
		titleText.setText(listTitle);

	}

	/**
	 * Reads each row's text from the activity's list for the current type; items only supplies the
	 * count.
	 */
	class GenericListAdapter<T> extends BaseAdapter {
		List<T> items;
		public GenericListAdapter(List<T> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Ignore this method
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(), R.layout.single_textview, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			if (type == 1) {
				textView.setText(protocolItems.get(position).get("PROTOCOLSTT_Show"));
			} else if (type == 2) {
				textView.setText(accountTypeItems.get(position).get("ACCTYPE_Show"));
			} else if (type == 3) {
				// The QUERYTYPE code is tested against 01 to 04 in order, and the first match
				// chooses the label; a value matching none sets null text.
				String value =queryTypeItems.get(position).get("QUERYTYPE");
				textView.setText("01".contains(value) ? "我行签约授权支付协议" : "02".contains(value) ? "我行签约授权查询协议" : "03".contains(value) ? "他行签约授权支付协议" : "04".contains(value) ? "他行签约授权查询协议":null);
			} else if (type == 4) {
				textView.setText(creditCards.get(position).getACCNO_Show());
			}
			return view;
		}
	}

	private List<CreditCardInfo> creditCards;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The result code tells the search panel which label to update: type 1 gives 100, 2 gives
		// 200, 3 gives 300 and 4 gives 400, and any other type leaves 0.
		Intent resultIntent = new Intent(this, BankTransferSearchActivity.class);
		int resultCode = 0;
		switch (type) {
		case 1:
			resultIntent.putExtra("data", protocolItems.get(position).get("PROTOCOLSTT_Show"));
			resultCode = 100;	
			break;
		case 2:
			resultIntent.putExtra("data", accountTypeItems.get(position).get("ACCTYPE_Show"));
			resultCode = 200;	
			break;
		case 3:
			// Type 3 returns the label shown in the tapped row, not the raw QUERYTYPE code.
			resultIntent.putExtra("data", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
			resultCode = 300;	
			break;
		case 4:
			resultIntent.putExtra("data",creditCards.get(position).getACCNO_Show());
			resultCode = 400;	
			break;
		}
		setResult(resultCode, resultIntent);
		finish();
		// The slide-out animation is started on the panel after finish() has been requested.
		Animation animation = AnimationUtils.loadAnimation(BankTransferResultActivity.this,
				R.anim.slide_right_out_keep);
		slidingMenu.startAnimation(animation);
	}

	// A touch left of the sliding panel closes it with result 404
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The panel sits on the right, so its left edge is at screen width minus rootLayout's
		// width. With a 1080-pixel screen and a 720-pixel panel, a press at x 360 or less answers
		// 404, which also makes the search panel finish.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			if (x <= (screenWidth - rootLayout.getWidth())) {
				Intent resultIntent  = new Intent(this, BankTransferSearchActivity.class);
				setResult(404, resultIntent);
				finish();
			}
		default:
			break;
		}
		// Returning true consumes every touch event, including those inside the panel's area.
		return true;
	}

}
