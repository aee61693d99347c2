/*
 * Collects insurance product filters and returns them as request data to a pending task. Each of
 * the four selector rows opens InsuranceProductQueryResultActivity for a result, passing a title,
 * a type from 1 to 4 and a request code from 101 to 104, while the side panel slides out. The
 * chooser returns a "code:label" string, and onActivityResult keeps the code for the request and
 * shows the label. Confirm puts the four codes and the keyword into a map, wraps
 * ServiceRequestManager's data under "data", hands it to the task stored under ResponseBundle's
 * temp id, removes that entry and finishes. A touch left of the right panel also closes the
 * screen, and destroying the screen clears the "insuranceConfig" preferences.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceProductQueryActivity extends BaseActivity implements
		View.OnClickListener {

	// 保险公司
	private RelativeLayout companyLayout;
	// 险种
	private RelativeLayout typeLayout;
	// 缴费方式
	private RelativeLayout feeWayLayout;
	// 保险期限
	private RelativeLayout timeLimitLayout;
	// 保险公司
	private TextView companyText;
	// 险种
	private TextView typeText;
	// 缴费方式
	private TextView feeWayText;
	// 保险期限
	private TextView timeLimitText;

	private EditText keywordEdit;
	private LinearLayout slidingMenu;
	private MyCommonButton confirmButton;
	private LinearLayout rightLayout;

	// 参数
	private String companyCode = "";
	private String typeCode = "";
	private String feeWayCode = "";
	private String timeLimitCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.insurance_product_query_activity);
		initUI();
		bindClickListeners();
	}

	@Override
	protected void initUI() {
		this.companyLayout = (RelativeLayout) this
				.findViewById(R.id.insurance_company_layout);
		this.typeLayout = (RelativeLayout) this
				.findViewById(R.id.insurance_type_layout);
		this.feeWayLayout = (RelativeLayout) this
				.findViewById(R.id.balance_fee_way_layout);
		this.timeLimitLayout = (RelativeLayout) this
				.findViewById(R.id.insurance_timelimit_layout);

		this.companyText = (TextView) this
				.findViewById(R.id.tv_insurance_company);
		this.typeText = (TextView) this.findViewById(R.id.tv_insurance_type);
		this.feeWayText = (TextView) this.findViewById(R.id.tv_balance_fee_way);
		this.timeLimitText = (TextView) this
				.findViewById(R.id.tv_insurance_timelimit);
		this.keywordEdit = (EditText) this.findViewById(R.id.et_keyword);
		this.confirmButton = (MyCommonButton) this.findViewById(R.id.confirm_btn);
		this.rightLayout = (LinearLayout) this.findViewById(R.id.rightlayout);
		this.slidingMenu = (LinearLayout) this.findViewById(R.id.sliding_menu);
		// The panel slides in when the screen opens, and the same animation replays each time a
		// selector returns.
		Animation inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep);
		slidingMenu.startAnimation(inAnimation);
		// The base initUI runs only after this class has bound its own views.
		super.initUI();
	}

	private void bindClickListeners() {
		this.companyLayout.setOnClickListener(this);
		this.typeLayout.setOnClickListener(this);
		this.feeWayLayout.setOnClickListener(this);
		this.timeLimitLayout.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Animation inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep);
		slidingMenu.startAnimation(inAnimation);
		String[] strings = null;
		// The branch is chosen by resultCode, and each case reads its own extra key.
		switch (resultCode) {
		case 101:
			// 保险公司
			strings = data.getStringExtra("insuranceCompany").split(":");
			if (strings.length > 1) {
				this.companyCode = strings[0];
				this.companyText.setText(strings[1]);
			}
			break;

		case 102:
			// 险种
			strings = data.getStringExtra("insuranceType").split(":");
			if (strings.length > 1) {
				this.typeCode = strings[0];
				this.typeText.setText(strings[1]);
			}
			break;
		case 103:
			// 缴费方式
			strings = data.getStringExtra("balanceFeeWay").split(":");
			if (strings.length > 1) {
				this.feeWayCode = strings[0];
				this.feeWayText.setText(strings[1]);
			}
			break;
		case 104:
			// 保险期限
			strings = data.getStringExtra("insuranceTimeLimit").split(":");
			if (strings.length > 1) {
				this.timeLimitCode = strings[0];
				this.timeLimitText.setText(strings[1]);
			}
			break;
		// A result code of 404 closes this screen as well.
		case 404:
			this.finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click, and only the selector cases use it, each with its own
		// title, type extra and request code.
		Intent intent = new Intent(this, InsuranceProductQueryResultActivity.class);
		Animation outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out_keep);
		switch (v.getId()) {
		case R.id.confirm_btn:

			// 查询
			try {
				Map<String, String> execParams = new HashMap<String, String>();
				execParams.put("CMPCODE", companyCode);
				execParams.put("PRDTYPE", typeCode);
				execParams.put("FEETYPE", feeWayCode);
				execParams.put("INSPERD", timeLimitCode);
				execParams.put("PISNAME", keywordEdit.getText().toString());
				JSONObject data = ServiceRequestManager.getRequestData(
						execParams);
				JSONObject retObj = new JSONObject();
				retObj.put("data", data);
				// The task is fetched and removed by the same temp id, so it is called once. A
				// JSON error skips both steps, and the screen still finishes.
				Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(retObj);
				Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
			} catch (JSONException e) {
			}
			finish();
			break;
		case R.id.insurance_company_layout:
			// 选择保险公司
			intent.putExtra("title", "请选择保险公司");
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
			// The panel slides out while the chooser is shown and slides back in onActivityResult.
			slidingMenu.startAnimation(outAnimation);
			break;
		case R.id.insurance_type_layout:
			// 选择险种
			intent.putExtra("title", "请选择险种");
			intent.putExtra("type", 2);
			startActivityForResult(intent, 102);
			slidingMenu.startAnimation(outAnimation);
			break;
		case R.id.balance_fee_way_layout:
			// 选择缴费方式
			intent.putExtra("title", "请选择缴费方式");
			intent.putExtra("type", 3);
			startActivityForResult(intent, 103);
			slidingMenu.startAnimation(outAnimation);
			break;
		case R.id.insurance_timelimit_layout:
			// 选择保险期限
			intent.putExtra("title", "请选择保险期限");
			intent.putExtra("type", 4);
			startActivityForResult(intent, 104);
			slidingMenu.startAnimation(outAnimation);
			break;
		default:
			break;
		}
		// The base class receives every click after the switch has handled it.
		super.onClick(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with a 1080-pixel screen and an 800-pixel right panel, a press at x up to
		// 280 finishes the screen. Any other touch is consumed without action.
		Display display = this.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int eventX = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (eventX <= (screenWidth - rightLayout.getWidth())) {
				this.finish();
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// commit writes the cleared preferences synchronously before the base teardown runs.
		getSharedPreferences("insuranceConfig", MODE_PRIVATE).edit().clear().commit();
		super.onDestroy();
	}

}
