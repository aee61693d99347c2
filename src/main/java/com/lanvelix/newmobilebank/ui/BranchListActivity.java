/*
 * Shows the list of branches. onCreate sets up the title bar, the list and its adapter, then
 * passes BranchListLoadTask to ThreadUtil.run; BranchListHandler is the handler for this screen's
 * messages. Each row shows the branch name and an icon requested from BitmapManager, with a
 * default image when no bitmap is returned at once. Tapping a row starts BranchMenuActivity with
 * that branch's name and number.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.BranchInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class BranchListActivity extends BaseActivity {
	static final String TAG;
	/**
	 * The adapter reads this list on every getCount and getView call, so ListView requires that it
	 * change only on the UI thread, followed by notifyDataSetChanged.
	 */
	List<BranchInfo> branches;
	Handler handler;
	private ImageButton leftButton;
	private TextView titleView;
	private ListView listView;
	BranchListAdapter adapter;

	static {
		TAG = BranchListActivity.class.getSimpleName();
	}

	public BranchListActivity() {
		this.branches = new ArrayList<BranchInfo>();
		// The handler is created in the constructor, so it exists before onCreate runs and before
		// onPause can send to it.
		this.handler = new BranchListHandler(this);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_branch_list);
		this.initViews();
		this.loadBranches();
	}

	private void loadBranches() {
		ThreadUtil.run(new BranchListLoadTask(this));
	}

	private void initViews() {
		this.listView = (ListView) this.findViewById(R.id.listview_branchlist);
		this.titleView = (TextView) this
				.findViewById(R.id.id_webview_title_centertext);
		this.leftButton = (ImageButton) this
				.findViewById(R.id.id_webview_title_leftbutton);
		this.titleView.setText("分行特色");
		this.leftButton
				.setOnClickListener(new BranchListBackClickListener(
						this));
		this.adapter = new BranchListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnItemClickListener(new BranchListItemClickListener(
						this));
	}

	/**
	 * "title" and "branchNO" are the keys that BranchMenuActivity reads. No "father" extra is set,
	 * so that screen starts from the downloaded branch menu.
	 */
	final void openBranchMenu(final BranchInfo branchInfo) {
		final String branchName = branchInfo.getBranchName();
		final String branchNo = branchInfo.getBranchNo();
		final Intent intent = new Intent(this,
				BranchMenuActivity.class);
		intent.putExtra("title", branchName);
		intent.putExtra("branchNO", branchNo);
		this.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Message 4 is posted to BranchListHandler on every pause.
		this.handler.sendEmptyMessage(4);
	}

	class BranchListAdapter extends BaseAdapter {
		private Context context;

		public BranchListAdapter(final Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return BranchListActivity.this.branches.size();
		}

		@Override
		public Object getItem(final int position) {
			return BranchListActivity.this.branches.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// The row position doubles as its id; the rows have no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			BranchItemHolder branchItemHolder;
			// A new row is inflated only when there is no recycled view, and its holder is stored
			// in the tag so reused rows skip findViewById.
			if (convertView == null) {
				branchItemHolder = new BranchItemHolder();
				convertView = View.inflate(this.context, R.layout.two_level_menu_item,
						null);
				branchItemHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				branchItemHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(branchItemHolder);
			} else {
				branchItemHolder = (BranchItemHolder) convertView.getTag();
			}
			branchItemHolder.name.setText(BranchListActivity.this.branches.get(position)
					.getBranchName());
			// The URL is the base URL plus "icon/" plus the image name, so an image name "a.png"
			// gives base + "icon/a.png". The nested valueOf calls only join strings, and a null
			// base becomes the text "null".
			final String iconUrl = String.valueOf(String
					.valueOf(String
							.valueOf(String
									.valueOf(UniqueKey.BRANCH_LIST_ICONS_BASE_URL))
									+ "icon/"))
					+ BranchListActivity.this.branches.get(position).getImageName();
			// List icons use getBranchMenuIconSavePath(null), while BranchMenuActivity passes its
			// branch number.
			final String branchMenuIconSavePath = Util
					.getBranchMenuIconSavePath(null);
			LoggerUtil.debug(BranchListActivity.TAG, "iconUrl===>" + iconUrl);
			LoggerUtil.debug(BranchListActivity.TAG, "iconSavePath===>"
					+ branchMenuIconSavePath);
			// A non-null result is shown at once; otherwise the default icon is set, and
			// BranchImageLoadCallback has been given this row's holder.
			final Bitmap bitmap = BitmapManager.getInstance().loadBitmap(
					iconUrl, branchMenuIconSavePath,
					new BranchImageLoadCallback(
							this, branchItemHolder));
			if (bitmap != null) {
				branchItemHolder.icon.setImageBitmap(bitmap);
			} else {
				branchItemHolder.icon.setImageResource(R.drawable.icon_default);
			}
			return convertView;
		}
	}

	static class BranchItemHolder {
		public ImageView icon;
		public TextView name;

		private BranchItemHolder() {
		}
	}
}
