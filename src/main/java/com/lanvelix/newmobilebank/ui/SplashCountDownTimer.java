/*
 * Drives the splash countdown. Each tick shows the whole seconds left in countdownText. At the
 * end, it marks pendingFinish and, unless a jump is already under way, opens the next screen and
 * finishes the splash.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.CountDownTimer;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;

/**
 * 文件名称 : SplashCountDownTimer.java<br>
 * 模块描述 : 倒计时处理器<br>
 * 
 */
class SplashCountDownTimer extends CountDownTimer {
        final SplashActivity activity;

        SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
                this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 2999 ms left shows 2.
                activity.countdownText.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).toString());
        }

        @Override
        public void onFinish() {
                // pendingFinish is set before the jumping check, so it is recorded even when this
                // timer does not make the jump itself.
                activity.pendingFinish = true;
                if (!activity.jumping) {
                        activity.startNextActivity(activity.checkVersionUpdated());
                        activity.finish();
                        LoggerUtil.warn("应用已经使用的内存============>", "Splash页面：执行到回收代码了");
                }
        }
}
