package com.lanvelix.newmobilebank.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用程序对象（清单中的 android:name）。作为全局 Context 单例提供给没有 Activity 的代码，并在主线程执行任务。
 * The framework itself is started lazily by CiticMobilebankInit from BaseActivity.
 */
public class ApplicationExtension extends Application {

	private static ApplicationExtension instance;

	/** 主线程的 Handler，runOnUiThread 通过它把任务送到主线程 */
	private Handler mUiHandler;

	/** 当前接收语音识别结果的页面 Handler */
	private Handler mCurrentHandler;

	/** 首页的 Handler */
	private Handler mMainActivityHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mUiHandler = new Handler(Looper.getMainLooper());
		// the candle-chart library's own application object (resources, preferences)
		com.talvivex.android.libtc.WebApp.init(this);
	}

	public static ApplicationExtension getInstance() {
		return instance;
	}

	/**
	 * Like Activity.runOnUiThread: on the main thread the action runs at once, otherwise it is
	 * posted to the main looper.
	 */
	public void runOnUiThread(Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			mUiHandler.post(action);
		}
	}

	public Handler getCurrentHandler() {
		return mCurrentHandler;
	}

	public void setCurrentHandler(Handler handler) {
		this.mCurrentHandler = handler;
	}

	public void setMainActivityHandler(Handler handler) {
		this.mMainActivityHandler = handler;
	}
}
