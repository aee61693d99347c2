/*
 * Overlays a loading caption on a full-size image inside a relative layout. Both constructors run
 * init, which stacks a stretched placeholder image under a centered caption. Setting a bitmap
 * replaces the placeholder and, by default, hides the caption.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 自定义广告图片视图，图片铺满整个视图，加载完成前居中显示加载提示文字。
 * 
 */
public class AdvImageView extends RelativeLayout {
	private ImageView bg_view ;

	private TextView contentView;

	public AdvImageView(Context context) {
		super(context);
		init();
	}

	public AdvImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);

		// The image fills the parent and uses FIT_XY, so any bitmap is stretched to the view's
		// exact size whatever its aspect ratio. Until a bitmap arrives it shows a solid color.
		bg_view = new ImageView(this.getContext());

		LayoutParams params_advImg = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bg_view.setLayoutParams(params_advImg);
		bg_view.setImageDrawable(new ColorDrawable(getResources().getColor(
				R.color.B3)));
		bg_view.setScaleType(ImageView.ScaleType.FIT_XY);

		contentView = new TextView(this.getContext());
		LayoutParams params_loading = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// -1 is RelativeLayout.TRUE, so the rule is on and the caption stays centered over the
		// image.
		params_loading.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		contentView.setLayoutParams(params_loading);
		contentView.setText(getResources().getString(R.string.loadding));
		contentView.setTextColor(getResources().getColor(R.color.C3));

		// The image is added before the caption so the caption is drawn on top of it.
		addView(bg_view);
		addView(contentView);
	}
	
	/**
	 * Only swaps the reference; the given view is not added to this layout, and later
	 * setImageBitmap calls draw into it instead.
	 */
	public void setBankground(ImageView view) {
		bg_view = view;
	}

	/**
	 * 设置广告图片，并隐藏加载提示文字。
	 * 
	 * @param bitmap
	 *            广告图片。
	 */
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, true);
	}

	/**
	 * 设置广告图片
	 * 
	 * @param bitmap
	 *            广告图片。
	 * @param isAllAdv
	 *            为 true 时隐藏加载提示文字，否则保持其显示状态不变。
	 */
	public void setImageBitmap(Bitmap bitmap, boolean isAllAdv) {
		bg_view.setImageBitmap(bitmap);
		if (isAllAdv)
			contentView.setVisibility(View.GONE);

	}

}
