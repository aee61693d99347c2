/*
 * Shows the first-launch guide as a swipeable pager of images. On create it resets the stored
 * recommender id to its default and sets Parameters.isFirst, decodes every guide image into
 * bitmaps, and then builds one page per bitmap. Index i in guideImages, bitmaps and the pages
 * always refers to the same image, so loadBitmaps must run before initViewPager. The pager's guide
 * listener is registered while the last page is built.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.ViewPagerAdapter;
import com.lanvelix.newmobilebank.ui.view.MyGuideViewPager;
import com.garretor.bank.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FirstGuildActivity extends Activity {
	private MyGuideViewPager viewPager = null;
	private int currentIndex = 0;// 当前索引
	// 定义各分页的视图
	private ArrayList<View> pageViews = null;
	/**
	 * The length of this array drives both the decode loop and the page loop.
	 */
	final int[] guideImages = { R.drawable.guide_image1, R.drawable.guide_image2, R.drawable.guide_image3, R.drawable.guide_image4, };
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_viewpager);
		
		//重置为默认推荐人ID  和 第一次进入欢迎页为True
		PhoneUtil.saveValueToSharedPreferences("recomid", "defultrecomid");
		Parameters.isFirst = true;
		
		/* 加载图片资源 */
		loadBitmaps();
		initViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		Util.trackPageEnterInfo(getClass().getName());
	}
	
	private void loadBitmaps() {
		for (int i = 0; i < guideImages.length; i++) {
			bitmaps.add(decodeGuideBitmap(getApplicationContext(), guideImages[i]));
		}
	}
	
	private Bitmap decodeGuideBitmap(Context context, int resId) {
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		//注意：要将PreferredConfig设置为RGB_565，默认为ARGB_8888
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		option.inPurgeable = true;
		option.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap =  BitmapFactory.decodeStream(is,null,
					option);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LoggerUtil.warn("FirstGuideActivity=======>", "close stream failed " + resId);
			}
		}
		
		// Logs the decoded size in KB. A 1080x1920 image at 2 bytes per pixel is 4,147,200 bytes,
		// so it logs 4050.
		LoggerUtil.warn("FirstGuideActivity=======>", "内存加载的图片大小"+resId+"==========>"+bitmap.getByteCount()/1024);
		
		return bitmap;
	}
	
	private void initViewPager() {
		viewPager = (MyGuideViewPager) findViewById(R.id.paper);
		// 初始化引导页视图列表
		pageViews = new ArrayList<View>();

		for (int i = 0; i < guideImages.length; i++) {
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(this, R.layout.start_vpguide, null);
			ImageView item = (ImageView) layout.findViewById(R.id.id_guide_image);
			// Relies on loadBitmaps having filled bitmaps in the same order as guideImages.
			item.setBackgroundDrawable(new BitmapDrawable(bitmaps.get(i)));
			// 最后一张图片时设置引导监听
			if (i == guideImages.length - 1) {
				// Runs once, on the last iteration, and the listener is attached to the pager
				// rather than to the page.
				viewPager.setGuideListener(new GuideFinishListener(this));
			}
			pageViews.add(layout);
		}
		// 设置数据
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
	}
	
	
}
