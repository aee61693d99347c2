/*
 * Shows an allocation pie chart (CircleView) loaded from intent JSON, plus an always-expanded list
 * that mirrors each top-level sector and, in one row beneath it, that sector's children. onCreate
 * builds the views and listeners, may install outside-touch dismissal, then initData loads the
 * JSON and creates the adapter. The adapter is attached only in onWindowFocusChanged. The chart,
 * the adapter and sendMsgToJs share the blocks array taken from circleView.getSectors(). The
 * confirm button calls sendMsgToJs, which returns each sector's clamped value to the task
 * registered in Parameters.taskMap under the intent "id".
 */
package com.lanvelix.mobilebank.activity.fund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.Circle;
import com.lanvelix.newmobilebank.ui.view.CircleView;
import com.lanvelix.newmobilebank.ui.view.CircleView.RateListener;
import com.lanvelix.newmobilebank.ui.view.CircleView.Sector;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FundTypeSelectActivity extends Activity {
	public static final String EXETRA_CANCEL_OUTSIDE = "EXETRA_CANCEL_OUTSIDE";
	private MyCommonButton btn_sure;
	private MyCommonButton btn_cancel;

	private ExpandableListView listView;
	private CircleView circleView;
	MyListAdapter adapter;

	/**
	 * Top-level sectors owned by circleView; read once in initData after loading, and null until
	 * then.
	 */
	private CircleView.Sector[] blocks;

	private String mTaskId;
	
	boolean isMyFundCombinationPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView(this));
		boolean exetraCanCancelOutside = getIntent().getBooleanExtra(EXETRA_CANCEL_OUTSIDE, false);
		// The extra defaults to false, so outside-touch dismissal is installed unless the caller
		// passes true.
		if (!exetraCanCancelOutside) {
			setCancelOutSide(true);
		}
		// Runs after initView, because it changes btn_cancel and btn_sure and needs circleView to
		// load into.
		initData();
	}

	protected View initView(Context context) {
		View view = View.inflate(context, R.layout.circle_layout, null);
		circleView = (CircleView) view.findViewById(R.id.circleView_rate);
		btn_sure = (MyCommonButton) view.findViewById(R.id.btn_sure_cicle);
		btn_cancel = (MyCommonButton) view.findViewById(R.id.btn_cancel_cicle);
		btn_sure.setColorStyle(-1, MyCommonButton.SHALLOW_BLUE);
		btn_cancel.setColorStyle(-1, MyCommonButton.SHALLOW_BLUE);
		listView = (ExpandableListView) view.findViewById(R.id.listview_mytz);
		if (circleView != null) {
			circleView.setRateListener(new RateListener() {

				@Override
				public void onRateChange(Sector[] blocks, Sector activeSector, boolean isAdjustActive,
						boolean shouldFixRounding) {
					// The active sector absorbs the difference so the top level sums to 100: if
					// computeValue totals 105 and the active value is 30, it becomes 100 - 105 +
					// 30 = 25. The long cast drops any fraction.
					if (isAdjustActive) {
						float total = 0f;
						for (int i = 0; i < blocks.length; i++) {
							total += (float) blocks[i].computeValue();
						}
						activeSector.value = (long) (100.0F - total + activeSector.value);
					} else {
						for (int i = 0; i < blocks.length; i++) {
							blocks[i].fixRounding();
						}
					}
					if (shouldFixRounding) {
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onSelectedBlockTypeChange(boolean isBigBlock) {
					if (adapter != null) {
						adapter.isSelectBig = isBigBlock;
						adapter.mFristFlag = false;
					}
				}

				public void onOprateEnd() {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				public void onColorChange(int[] selectArray) {
				}

			});
		}
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the combination page a Yes/No dialog confirms first; "否" has an empty
				// handler, so the activity stays open.
				if (isMyFundCombinationPage) {
					DialogCenter.showTwoButtonDialog(FundTypeSelectActivity.this, "是", "否", R.string.msg_sure_opreta,
							new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendMsgToJs();
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					sendMsgToJs();
					finish();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return view;
	}

	private void parseJSonData(JSONObject jsonObject) {
		if (circleView != null) {
			circleView.loadData(jsonObject);
		}
	}

	/**
	 * Reads JSON from the "data" extra and the callback key from "id". An empty payload forces
	 * combination-page mode and loads the sample json field. A parse failure skips loadData, but
	 * blocks and the adapter are still set afterwards.
	 */
	protected final void initData() {
		String data = getIntent().getStringExtra("data");
		mTaskId = getIntent().getStringExtra("id");
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonObject = new JSONObject(data);
				isMyFundCombinationPage = jsonObject.optBoolean("isMyFundCombinationPage");
				if (isMyFundCombinationPage) {
				    btn_cancel.setVisibility(View.VISIBLE);
				    btn_sure.setText("调整好了");
				}
				parseJSonData(jsonObject);
			} else {
				// No data passed in: fall back to the built-in sample allocation
				isMyFundCombinationPage = true;
				if (isMyFundCombinationPage) {
				    btn_cancel.setVisibility(View.VISIBLE);
				    btn_sure.setText("调整好了");
				}
				parseJSonData(new JSONObject(json));
			}
		} catch (Exception e) {
		}
		// Must follow loading: getGroupCount and sendMsgToJs index into this array.
		blocks = circleView.getSectors();
		adapter = new MyListAdapter();
	}
	
	/**
	 * Lenient JSON (unquoted keys, single quotes), which org.json accepts. Values are strings.
	 * Top-level values sum to 40+30+30 = 100, and so do the children of the first entry.
	 */
	final String json = "{FundScale:[{name:'基金投资组合',color:'#fefc082a',value:'40',"
			+ "childs:[{name:'货币基金',color:'#fdf0082a',value:'40'},"
			+ "{name:'股票基金',color:'#e0d0f820',value:'30'},"
			+ "{name:'债券基金',color:'#cd6f08fa',value:'30'}  ]    } ,"
			+ "{name:'薪金煲',color:'#f0efed2d',value:'30'},"
			+ "{name:'存积金',color:'#ff1fd8ec',value:'30'}]}";

	/**
	 * Closes the activity on touches in the side margins (GAP = 25dp) or above and below a centred
	 * 460dp-tall dialog. With a 1920px-tall screen at density 3, the dialog is 1380px and startY
	 * is 270, so y in (0,270) or (1650,1920) finishes. Returning false lets the touch continue to
	 * the views.
	 */
	protected final void setCancelOutSide(boolean outside) {
		View view = getWindow().getDecorView();
		if (view != null) {
			if (outside) {
				final int GAP = Util.dip2px(this, 25f);
				final int maxWidth = AppUtil.getScreenWidth();
				final int maxHeight = AppUtil.getScreenHeight();
				final int dialogHeight = Util.dip2px(this, 460f);
				final int startY = (maxHeight - dialogHeight) / 2;
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						float x = event.getX();
						float y = event.getY();
						if ((x > 0 && x < GAP) || (x > maxWidth - GAP && x < maxWidth)
								|| (y > 0 && y < startY) || (y > maxHeight - startY && y < maxHeight)) {
							finish();
						}
						return false;
					}
				});
			} else {
				view.setOnTouchListener(null);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_circle_open_in, R.anim.slide_circle_close_out);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (listView != null) {
				listView.setGroupIndicator(null);
				listView.setAdapter(adapter);
				if (blocks != null) {
					for (int i = 0; i < blocks.length; i++) {
						listView.expandGroup(i);
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless the id is set and still registered. Parents and children go into one
	 * flat object keyed by name, so a repeated name keeps only its last value. The result is
	 * wrapped as {"data": {...}} and the entry is removed after success, so a second call sends
	 * nothing. JSONException is swallowed.
	 */
	final void sendMsgToJs() {
		try {
			if (!TextUtils.isEmpty(mTaskId) && Parameters.taskMap.containsKey(mTaskId)) {
				JSONObject object = new JSONObject();
				if (blocks != null) {
					for (int i = 0; i < blocks.length; i++) {
						Sector block = blocks[i];
						object.put(block.name, block.getClampedValue());
						if (block.hasChildren) {
							Sector[] children = block.children;
							for (int j = 0, length = children.length; j < length; j++) {
								Sector crc = children[j];
								object.put(crc.name, crc.getClampedValue());
							}
						}
					}
				}
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("data", object);
				Parameters.taskMap.get(mTaskId).success(jsonObj);
				Parameters.taskMap.remove(mTaskId);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Each group is one entry of blocks. Its children are drawn as equal-width cells inside a
	 * single row view.
	 */
	class MyListAdapter extends BaseExpandableListAdapter {
		boolean isSelectBig;
		Context mContext;
		boolean mFristFlag = true;
		int itemWidth;

		public MyListAdapter() {
			mContext = FundTypeSelectActivity.this;
			// Total row width shared by the child cells: screen width minus 60dp.
			itemWidth = AppUtil.getScreenWidth() - Util.dip2px(mContext, 60f);// gridView实际整个宽度；

		}

		@Override
		public int getGroupCount() {
			return blocks.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return blocks[groupPosition].childCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return blocks[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return blocks[groupPosition].getChild(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they are not stable across data changes.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_fund_select, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				viewHolder.color = (Circle) convertView.findViewById(R.id.view_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.color.setColor(blocks[groupPosition].color);
			viewHolder.name.setText(blocks[groupPosition].name);
			// Group rates are refreshed only on the first draw or while the outer ring is
			// selected; otherwise a recycled view keeps its earlier text. Values below 10 get a
			// leading zero: 5 gives "05%" and 40 gives "40%".
			if (mFristFlag || isSelectBig) {
				int crate = (int) blocks[groupPosition].getClampedValue();
				String rateStr = "";
				if (crate >= 10) {
					rateStr = crate + "%";
				} else {
					rateStr = "0" + crate + "%";
				}
				viewHolder.rate.setText(rateStr);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			Sector[] childs = blocks[groupPosition].children;
			if (childs != null) {
				ChildViewHolder childViewHolders = null;
				// A recycled row is reused only when its cell count matches this group's child
				// count, because the cells are built once per row view.
				if (convertView == null || ((ChildViewHolder) convertView.getTag()).holders.length != childs.length) {
					int size = childs.length;
					childViewHolders = new ChildViewHolder(size);
					convertView = View.inflate(mContext, R.layout.item_fund_zhtzbltz, null);
					LinearLayout gridView = (LinearLayout) convertView.findViewById(R.id.gridlayout);
					// Cell width is itemWidth / size. With three children on a 1080px screen at
					// density 3: (1080 - 180) / 3 = 300px each.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth / size, LinearLayout.LayoutParams.MATCH_PARENT);
					for (int i = 0; i < size; i++) {
						RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext,
								R.layout.item_child_fund_zhjjtz, null);
						// Relies on item_child_fund_zhjjtz: child 0 holds the Circle, name and
						// rate views in that order, and child 1 is the divider hidden on the last
						// cell.
						ViewGroup viewGroup = (ViewGroup) relativeLayout.getChildAt(0);
						childViewHolders.holders[i].color = (Circle) viewGroup.getChildAt(0);
						childViewHolders.holders[i].name = (TextView) viewGroup.getChildAt(1);
						childViewHolders.holders[i].rate = (TextView) viewGroup.getChildAt(2);
						childViewHolders.holders[i].color.setColor(childs[i].color);
						childViewHolders.holders[i].name.setText(childs[i].name);
						if (i == size - 1) {
							View devir = relativeLayout.getChildAt(1);
							devir.setVisibility(View.GONE);
						}
						gridView.addView(relativeLayout, param);
						convertView.setTag(childViewHolders);
					}
				} else {
					// Reuse path: only colour and name are rebound here; rates are set below.
					childViewHolders = (ChildViewHolder) convertView.getTag();
					for (int i = 0; i < childs.length; i++) {
						childViewHolders.holders[i].color.setColor(childs[i].color);
						childViewHolders.holders[i].name.setText(childs[i].name);
					}
				}
				// Child rates are refreshed on the first draw or while the inner ring is selected,
				// with the same zero padding as the group rates.
				if (mFristFlag || !isSelectBig) {
					for (int i = 0; i < childs.length; i++) {
						int crate = (int) childs[i].getClampedValue();
						String rateStr = "";
						if (crate >= 10) {
							rateStr = crate + "%";
						} else {
							rateStr = "0" + crate + "%";
						}
						childViewHolders.holders[i].rate.setText(rateStr);
					}
				}
				return convertView;
			}

			// Groups whose children array is null get convertView back exactly as passed in.
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child cells only display values; they cannot be selected.
			return false;
		}

		class ViewHolder {
			TextView name;
			TextView rate;
			Circle color;
		}

		/**
		 * Holds one ViewHolder per child cell, created in the constructor so getChildView can
		 * assign their fields directly.
		 */
		class ChildViewHolder {
			ViewHolder[] holders;

			public ChildViewHolder(int size) {
				holders = new ViewHolder[size];
				for (int i = 0; i < holders.length; i++) {
					holders[i] = new ViewHolder();
				}
			}
		}
	}


}
