/*
 * Lists credit card account numbers and returns the one tapped to the calling screen.
 * LoadCreditResultRunnable runs on the long pool. Message 0 shows resultData as a one-line list,
 * and message 1 shows the error text. A tap sends the chosen value back with result code 100 and
 * closes with a slide-out animation.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.garretor.bank.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 信用卡账号查询结果界面
 * 
 * @Package com.lanvelix.newmobilebank.ui
 * @ClassName: CreditResultActivity
 */
public class CreditResultActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

	private ListView resultList;
	List<Map<String, String>> resultData;
	private Animation inAnimation; // 进入时的动画效果
	private Animation outAnimation; // 退出时的动画效果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_result_activity);
		initUI();
		loadResults();
	}
	
    /**
     * 加载结果
     */
    private void loadResults(){
    	ThreadManager.getLongPool().execute(new LoadCreditResultRunnable(this));
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String[] from = {"ACCNO_Show"};
			int[] to = {android.R.id.text1};
			// Each map's ACCNO_Show value fills the text1 view of its row.
			SimpleAdapter adapter=new SimpleAdapter(this,resultData,android.R.layout.simple_list_item_1,from,to);
			resultList.setAdapter(adapter);
			break;
			
		case 1:
			String errorInfo = (String) msg.obj;
			DialogCenter.showMessageDialogWithAlert(CreditResultActivity.this,
					errorInfo);
			break;
		}
		return super.handleMessage(msg);
	}
	@Override
	protected void initUI() {
		super.initUI();
		resultList = (ListView) findViewById(R.id.lv_credit);
		resultList.setOnItemClickListener(this);
		// 进入动画
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		// fillAfter keeps each animation's end state after it finishes.
		outAnimation.setFillAfter(true);
		inAnimation.setFillAfter(true);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list was built straight from resultData, so the position indexes it directly.
		String sss=resultData.get(position).get("ACCNO_Show");
		
		Intent intent=new Intent(this,CreditSearchActivity.class);
		intent.putExtra("ACCNO_Show", sss);
		// Result code 100, not RESULT_OK, so the caller must check for 100. Only the extra matters
		// here; the target class in the intent is not started.
		setResult(100, intent);
		finish();
		// Called after finish, so the closing screen slides out with no enter animation.
		overridePendingTransition(0, R.anim.slide_right_out);
	}
}
