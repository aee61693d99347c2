/*
 * Shows the details of one marketing notice, identified by the id passed in the launching intent.
 * It lets the user send one feedback status for that notice. queryData and sendFankuiRequest run
 * their network requests on a pooled worker thread and post the results to defaultHandler.
 * bussnessHandlerMassage then updates the views on the UI thread. The parsed YxDetail in data is
 * written by the worker before the success message is posted, and is later read by the handler and
 * by MyAdapter. A submitted status is kept in modifyStatus and handed to
 * NoticeListActivity.pendingStatus when the screen closes.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.NoticeListActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息详情界面
 */
public class YxActivityDetailActivity extends BaseActivity {
	/**
	 * Read once in onCreate; when it is null or empty, queryData sends no request and the screen
	 * keeps its empty layout.
	 */
	String YXPHASEID;// 营销活动详情
	TextView id_webview_title_centertext;
	private MyCommonButton button_gxq;
	private MyCommonButton button_bgxq;
	private TextView tv_content;
	private TextView tv_time;
	private TextView tv_title;
	/**
	 * Created before onCreate, so the adapter always has a non-null object to read, even before
	 * any data has arrived.
	 */
	YxDetail data = new YxDetail();
	private ListView listview_yx_product;
	private MyAdapter adapter;

	/**
	 * Empty or null means feedback was never given, so the buttons stay active; for example "3" or
	 * "4" returns false, while "1" returns true.
	 */
	private boolean isFKEnable(String YXSTATUS) {// 3为关心进度,4为不关心进度
		if (TextUtils.isEmpty(YXSTATUS)) {// 为空表示可点击
			return true;
		} else if ("3".equals(YXSTATUS) || "4".equals(YXSTATUS))// 否则 根据3和4 状态判断
			return false;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxhuodong_detail);
		YXPHASEID = getIntent().getStringExtra("YXPHASEID");
		initUI();
		// initUI must run first, because the handler for the loaded data writes to the views it
		// looks up.
		initData();
	}

	@Override
	protected void initUI() {
		id_webview_title_centertext = (TextView) findViewById(R.id.id_webview_title_centertext);
		id_webview_title_centertext.setText("通知消息");
		findViewById(R.id.id_webview_title_leftbutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		button_gxq = (MyCommonButton) findViewById(R.id.btn_gxq);
		// 管心进度
		button_bgxq = (MyCommonButton) findViewById(R.id.btn_bgxq);
		// 不关心进度
		listview_yx_product = (ListView) findViewById(R.id.listview_yx_product);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void initData() {
		// 查询详情信息
		queryData();
	}

	private void queryData() {
		if (!TextUtils.isEmpty(YXPHASEID)) {
			mProgressCreater.showProgressDialog(this);
			ThreadManager.getShortPool().execute(new Runnable() {
				@Override
				public void run() {
					JSONObject jsonObject = new JSONObject();
					try {
						// A JSONException here is swallowed, so the request is still sent with
						// whatever fields were put before the failure.
						jsonObject.put("YXPHASEID", YXPHASEID);
						jsonObject.put("CSTNO", Parameters.userInfo.getCSTNO());
					} catch (JSONException e) {
					}

					ResponseInfo responseInfo = new ResponseInfo();
					JSONObject jsonObjectRet = FrameworkManager.request(
							jsonObject, "PEDBMDEQ");
					responseInfo = FrameworkManager
							.getResponseInfo(jsonObjectRet);
					if (responseInfo.isSuccsess()) {
						// Parsing finishes before the message is posted, so the handler on the UI
						// thread sees fully filled fields.
						data.parseJSON(jsonObjectRet);
						defaultHandler.obtainMessage(GET_DATA_SUCCESS)
								.sendToTarget();
					} else {
						responseInfo.setRetMsg(ResponseMsgParseUtil
								.getErrMsg(jsonObjectRet));
						// The ResponseInfo carries the parsed error text to the handler, which
						// shows it in an alert.
						defaultHandler.obtainMessage(GET_DATA_FAILED,
								responseInfo).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * These codes differ from SEND_SUCCESS and SEND_FAILED because all four are handled in one
	 * switch in bussnessHandlerMassage.
	 */
	public static final int GET_DATA_SUCCESS = 20;
	public static final int GET_DATA_FAILED = 21;

	@Override
	public void viewClickListener(View view) {
		super.viewClickListener(view);
		switch (view.getId()) {
		case R.id.btn_gxq:// 关心进度
			// Only the "3" status asks for confirmation first, and the cancel button does nothing;
			// the other button sends "4" immediately.
			DialogCenter.showTwoButtonDialog(YxActivityDetailActivity.this,
					"确定", "取消", R.string.msg_yxhd_sure,
					new View.OnClickListener() {
						public void onClick(View view) {
							sendFankuiRequest("3");
						}
					}, new View.OnClickListener() {
						public void onClick(View view) {
						}
					});
			break;
		case R.id.btn_bgxq:// 不关心进度
			sendFankuiRequest("4");
			break;
		default:
			break;
		}
	}

	public static final int SEND_SUCCESS = 17;
	public static final int SEND_FAILED = 18;

	// 页面关闭时，将更新后的状态回传给上一个页面
	@Override
	public void finish() {
		// Only a status that was successfully submitted is passed on; leaving without submitting
		// leaves pendingStatus untouched. The title's back button also goes through this override.
		if (!TextUtils.isEmpty(modifyStatus))
			NoticeListActivity.pendingStatus = modifyStatus;
		super.finish();
	}

	/**
	 * Set only in the SEND_SUCCESS branch, to the status string ("3" or "4") that the request
	 * echoed back as msg.obj.
	 */
	private String modifyStatus;// 在对营销活动进行状态修改后，暂存在此字段中，将在finish()方法中用到

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Runs for every message, so the dialog shown by either request is dismissed whether that
		// request succeeded or failed.
		mProgressCreater.hideProgressDialog();
		switch (msg.what) {
		case SEND_SUCCESS:// 跟新回复营销活动状态成功
			ToastCreater.showToast(getApplicationContext(), "数据提交成功");
			modifyStatus = (String) msg.obj;
			// Disabling both buttons after a successful submit limits feedback to one status per
			// visit.
			button_gxq.setEnabled(false);
			button_bgxq.setEnabled(false);
			button_bgxq.setTextColor(Color.GRAY);
			button_gxq.setTextColor(Color.GRAY);
			break;
		case SEND_FAILED:
			DialogCenter.showMessageDialogWithAlert(YxActivityDetailActivity.this,
					((ResponseInfo) msg.obj).toString());
			break;
		case GET_DATA_SUCCESS:
			tv_title.setText(data.YXNAME);
			tv_time.setText(data.STARTDATE);
			tv_content.setText(data.YXCONTENT);
			// Listeners are attached only when feedback is still allowed, so a notice that already
			// has status 3 or 4 shows inert, greyed buttons.
			if (isFKEnable(data.YXSTATUS)) {
				button_gxq.setOnClickListener(this);
				button_bgxq.setOnClickListener(this);
			} else {
				button_gxq.setEnabled(false);
				button_bgxq.setEnabled(false);
				button_bgxq.setTextColor(Color.GRAY);
				button_gxq.setTextColor(Color.GRAY);
			}
			// The adapter is attached only after a successful load, so the product list stays
			// empty when the query fails.
			adapter = new MyAdapter(this);
			listview_yx_product.setAdapter(adapter);
			break;
		case GET_DATA_FAILED:
			DialogCenter.showMessageDialogWithAlert(YxActivityDetailActivity.this,
					((ResponseInfo) msg.obj).toString());
			break;
		default:
			break;
		}
		return super.bussnessHandlerMassage(msg);
	}

	/**
	 * Initialised at construction, before onCreate, so the request methods can show the dialog at
	 * once.
	 */
	private HceProgressCreater mProgressCreater = new HceProgressCreater();

	/**
	 * 发送反馈请求
	 * 
	 * @param status
	 *            // 3为关心进度,4为不关心进度
	 */
	final void sendFankuiRequest(final String status) {
		mProgressCreater.showProgressDialog(YxActivityDetailActivity.this);
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				try {
					jsonObject.put("CSTNO", Parameters.userInfo.getCSTNO());
					object.put("YXPHASEID", YXPHASEID);
					object.put("YXSTATUS", status);
					array.put(object);
					jsonObject.put("list", array);
				} catch (JSONException e) {
				}

				ResponseInfo responseInfo = new ResponseInfo();
				JSONObject jsonObjectRet = FrameworkManager.request(jsonObject,
						"PEDBMRCB");
				responseInfo = FrameworkManager.getResponseInfo(jsonObjectRet);
				if (responseInfo.isSuccsess()) {
					defaultHandler.obtainMessage(SEND_SUCCESS, status)
							.sendToTarget();
				} else {
					responseInfo.setRetMsg(ResponseMsgParseUtil
							.getErrMsg(jsonObjectRet));
					defaultHandler.obtainMessage(SEND_FAILED, responseInfo)
							.sendToTarget();
				}
			}
		});
	}

	static class YxDetail {
		String YXNAME;
		String YXTYPE;
		String YXCONTENT;
		String YXSTATUS;
		String STARTDATE;
		String ENDDATE;
		List<Product> products;

		private YxDetail() {

		}

		void parseJSON(JSONObject json) {
			YXNAME = json.optString("YXNAME");
			YXTYPE = json.optString("YXTYPE");
			YXCONTENT = json.optString("YXCONTENT");
			YXSTATUS = json.optString("YXSTATUS");
			STARTDATE = json.optString("STARTDATE");
			ENDDATE = json.optString("ENDDATE");

			// The list is created on the first parse only; later calls append to it rather than
			// replace it.
			if (products == null)
				products = new ArrayList<Product>();
			// A missing "resultList", or an entry that is not a JSON object, is skipped rather
			// than treated as an error.
			JSONArray jsonArray = json.optJSONArray("resultList");
			if (jsonArray != null) {
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject tmp = jsonArray.optJSONObject(i);
					if (tmp != null) {
						products.add(new Product().parseJson(tmp));
					}
				}
			}
		}

		/**
		 * Returns 0 before any parse, so an adapter set early would show no rows.
		 */
		public int size() {
			return products == null ? 0 : products.size();
		}

		public Product get(int index) {
			// Indexes into the list directly, so callers must keep the index below size().
			return products == null ? null : products.get(index);
		}

		static class Product {
			/**
			 * Static and filled once in the static block, so every Product shares the same
			 * code-to-label table.
			 */
			private static Map< String, String> map = new HashMap<String, String>();

			public String PRODUCTNAME;
			public String PRODUCTCODE;
			private String PRODUCTTYPE;

			static {
				map.put("9244000001", "存款业务");
				map.put("9244000002", "贷款业务");
				map.put("9244000003", "资金交易业务");
				map.put("9244000004", "支付结算业务");
				map.put("9244000005", "担保承诺业务");
				map.put("9244000006", "理财业务");
				map.put("9244000007", "托管与账管业务");
				map.put("9244000008", "委托代理业务");
				map.put("9244000009", "银行卡业务");
				map.put("9244000010", "网络银行专属产品");
				map.put("9244000011", "其他中间业务");
				map.put("9244000012", "组合产品");
				map.put("9244000013", "理财");
				map.put("9244000014", "基金");
				map.put("9244000015", "国债");
				map.put("9244000016", "保险");
				map.put("9244000017", "信托");
				map.put("9244000018", "贵金属交易金");
				map.put("9244000019", "贵金属实物金");
			}

			Product parseJson(JSONObject json) {
				// optString yields an empty string for a missing key, so none of these fields is
				// ever null after parsing.
				PRODUCTTYPE = json.optString("PRODUCTTYPE");
				PRODUCTNAME = json.optString("PRODUCTNAME");
				PRODUCTCODE = json.optString("PRODUCTCODE");
				// Returning this lets parseJSON build a Product and add it in a single expression.
				return this;
			}
			/**
			 * 获取PRODUCTTYPE对应的值
			 */
			public String getPRODUCTTYPE() {
				// Returns null for any type code that is not in the table.
				return map.get(PRODUCTTYPE);
			}
		}

	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {
		Context context;

		public MyAdapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public YxDetail.Product getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses recycled rows: the child views are looked up only when a row is first
			// inflated, then fetched from the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_yxhd_detail,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.code = (TextView) convertView.findViewById(R.id.tv_code);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			YxDetail.Product product = data.get(position);
			// Each row shows the type label, a colon and the product name; the code goes on its
			// own line with a fixed prefix.
			holder.title.setText(product.getPRODUCTTYPE() + ":"
					+ product.PRODUCTNAME);
			holder.code.setText("代码:" + product.PRODUCTCODE);
			return convertView;
		}

		class Holder {
			TextView title;
			TextView code;
		}

	}
}
