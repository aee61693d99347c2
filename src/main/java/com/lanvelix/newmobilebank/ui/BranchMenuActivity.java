/*
 * Shows one level of a branch's menu, whose items are dom4j Elements. When the intent carries no
 * "father" element and branchNO is set, BranchMainfestManager updates the branch menu file from
 * the branch's URL into its save path, and BranchMenuDownloadListener receives that path. When a
 * father element is given, its child elements become the rows, and message 1 is posted to
 * BranchMenuHandler. Each row shows the element's "title" attribute and an icon from the branch's
 * resource folder. Row clicks go to BranchMenuItemClickListener and the back button to
 * BranchMenuBackClickListener.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.newmobilebank.common.util.BranchMainfestManager;
import com.lanvelix.newmobilebank.common.util.BranchMenuParser;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.garretor.bank.mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class BranchMenuActivity extends BaseActivity {
	static final String TAG;
	ListView listView;
	BranchMenuAdapter adapter;
	String branchNo;
	private ImageButton leftButton;
	private TextView titleView;
	/**
	 * loadMenu can replace this list with a new one; the adapter reads the field on every call, so
	 * it always sees the current list.
	 */
	List<Element> menuElements;
	Handler handler;
	/**
	 * A non-null value comes from the "father" extra and selects the child-listing path in
	 * loadMenu.
	 */
	private Element father;

	static {
		TAG = BranchMenuActivity.class.getSimpleName();
	}

	public BranchMenuActivity() {
		this.menuElements = new ArrayList<Element>();
		this.handler = new BranchMenuHandler(this);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_branch_menu);
		this.initViews();
		this.loadMenu();
	}

	private void initViews() {
		this.listView = (ListView) this.findViewById(R.id.listview_branchmenu);
		this.titleView = (TextView) this
				.findViewById(R.id.id_webview_title_centertext);
		this.leftButton = (ImageButton) this
				.findViewById(R.id.id_webview_title_leftbutton);
		this.leftButton
				.setOnClickListener(new BranchMenuBackClickListener(
						this));
		this.adapter = new BranchMenuAdapter(this);
		this.listView.setAdapter(this.adapter);
		// BranchListActivity supplies the title as the branch name.
		final String title = this.getIntent().getStringExtra("title");
		this.titleView.setText(title);
		this.listView
				.setOnItemClickListener(new BranchMenuItemClickListener(
						this));
	}

	private void loadMenu() {
		// The key "branchNO" matches the extra that BranchListActivity puts.
		this.branchNo = this.getIntent().getStringExtra("branchNO");
		this.father = (Element) this.getIntent().getSerializableExtra("father");
		// When there is no father element and branchNO is empty, nothing is loaded and the list
		// stays empty.
		if (this.father == null) {
			if (!TextUtils.isEmpty(this.branchNo)) {
				final String branchMenuUrlByBranchNO = Util
						.getBranchMenuUrlByBranchNO(this.branchNo);
				final String branchMenuSavePath = Util
						.getBranchMenuSavePath(this.branchNo);
				BranchMainfestManager.INSTANCE.updateBranchMainfest(
						branchMenuUrlByBranchNO, branchMenuSavePath,
						new BranchMenuDownloadListener(this,
								branchMenuSavePath));
			}
		} else {
			// The list is set before the message is sent. sendEmptyMessage only queues message 1,
			// so BranchMenuHandler runs after the current call returns, with the new elements
			// already in place.
			this.menuElements = BranchMenuParser.getChildElements(this.father);
			this.handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The progress dialog, which BaseActivity may show during the handshake, is hidden
		// whenever this screen stops.
		ProgressDialogCreater.hideProgressDialog();
	}

	class BranchMenuAdapter extends BaseAdapter {
		private Context context;

		public BranchMenuAdapter(final Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return BranchMenuActivity.this.menuElements.size();
		}

		@Override
		public Object getItem(final int position) {
			return BranchMenuActivity.this.menuElements.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			MenuItemHolder menuItemHolder;
			// The view-holder pattern is the same as in BranchListActivity: inflate and tag once,
			// then reuse the holder.
			if (convertView == null) {
				menuItemHolder = new MenuItemHolder();
				convertView = View.inflate(this.context, R.layout.two_level_menu_item,
						null);
				menuItemHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				menuItemHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(menuItemHolder);
			} else {
				menuItemHolder = (MenuItemHolder) convertView.getTag();
			}
			menuItemHolder.name.setText(BranchMenuActivity.this.menuElements.get(position)
					.attributeValue("title"));
			// Icon URL is the branch resource base beside the menu file (URL_BASE + "NMBFOServerBR/")
			// + branch number + "/" (File.separator on Android) + the element's "icon" attribute.
			final String iconUrl = CBConstant.URL_BASE + "NMBFOServerBR/"
					+ BranchMenuActivity.this.branchNo + File.separator
					+ BranchMenuActivity.this.menuElements.get(position).attributeValue("icon");
			// Menu icons are saved under a path for this branch number, unlike list icons, which
			// pass null.
			final String branchMenuIconSavePath = Util
					.getBranchMenuIconSavePath(BranchMenuActivity.this.branchNo);
			LoggerUtil.debug(BranchMenuActivity.TAG, "iconUrl===>" + iconUrl);
			LoggerUtil.debug(BranchMenuActivity.TAG, "iconSavePath===>"
					+ branchMenuIconSavePath);
			// A non-null bitmap is shown at once; otherwise the default icon is set, and
			// MenuImageLoadCallback has been given this row's holder.
			final Bitmap bitmap = BitmapManager.getInstance().loadBitmap(iconUrl,
					branchMenuIconSavePath,
					new MenuImageLoadCallback(
							this, menuItemHolder));
			if (bitmap != null) {
				menuItemHolder.icon.setImageBitmap(bitmap);
			} else {
				menuItemHolder.icon.setImageResource(R.drawable.icon_default);
			}
			return convertView;
		}
	}

	static class MenuItemHolder {
		public ImageView icon;
		public TextView name;

		private MenuItemHolder() {
		}
	}
}
