/*
 * Pairs an AdvInfo with one ImageView that is built at most once and then reused. The picture
 * comes from BitmapManager, keyed by the ad's homepath and UniqueKey.HOME_ADV_SAVEURL, and the
 * default drawable fills in until a bitmap arrives.
 */
package com.lanvelix.newmobilebank.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.garretor.bank.mobile.R;

public class AdvInfoBindView {
	private final int default_adv_resid = R.drawable.home_sale_show_picture1;
	private AdvInfo advInfo;

	/**
	 * Builds the view with the default picture and leaves advInfo null; because imageView is then
	 * set, getAdvView returns this view and never starts a load.
	 */
	public AdvInfoBindView(Context context) {
		this.context = context;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setImageResource(default_adv_resid);
		}
	}

	private Context context;

	ImageView imageView;

	public AdvInfoBindView(Context context, AdvInfo advInfo) {
		super();
		this.advInfo = advInfo;
		this.context = context;
		getAdvView();

	}

	public AdvInfo getAdvInfo() {
		return advInfo;
	}

	public ImageView getAdvView() {
		if (imageView == null) {
			imageView = new ImageView(context);
			Bitmap bitmap = BitmapManager.getInstance().loadBitmap(
					advInfo.getHomepath(),
					UniqueKey.HOME_ADV_SAVEURL,
					new BitmapLoadCallback() {

						@Override
						public void onLoaded(String url, Bitmap bitmap) {

							imageView.setImageBitmap(bitmap);
						}
					});
			// A non-null result is shown at once; otherwise the default shows until onLoaded
			// replaces it.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else
				imageView.setImageResource(default_adv_resid);
		}
		return imageView;
	}

	

}
