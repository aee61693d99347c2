/*
 * Runs the one-second countdown on ReadyActivity's screen. When the countdown runs out, it opens
 * LivenessActivity with the same extras ReadyActivity received and then closes ReadyActivity. It
 * reads and writes owner's package-private fields directly, so it works only with that activity.
 */
package com.lanvelix.mobilebank.megvii.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// 倒计时的Handler，结束后进入活体检测
class CountdownHandler extends Handler {
	final ReadyActivity owner;
	
	CountdownHandler(com.lanvelix.mobilebank.megvii.activity.ReadyActivity readyActivity) {
		owner = readyActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Each tick shows jishi, decrements it and reschedules itself one second later. Starting
		// from 3, the screen shows 3, 2, 1, 0. The fifth message, about four seconds after the
		// first, sees -1 and takes this branch.
		if (owner.jishi < 0) {
            Intent intent = new Intent(owner, LivenessActivity.class);
            intent.putExtra("mTaskId", owner.mTaskId);
            intent.putExtra("RLSB", owner.flag);
            intent.putExtra("CTFNAME", owner.CTFNAME);
            intent.putExtra("CTFTYPE", owner.CTFTYPE);
            intent.putExtra("CTFNO", owner.CTFNO);
            intent.putExtra("IMGRESULT", owner.IMGRESULT);
            intent.putExtra("FILLFLAG", owner.FILLFLAG);
            intent.putExtra("RETCODE", owner.RETCODE);
            intent.putExtra("FACERESOUT", owner.FACERESOUT);
            intent.putExtra("FULLNAME", owner.FULLNAME);
            intent.putExtra("CTFORGARNM", owner.CTFORGARNM);// 签发机关名称
            intent.putExtra("CTFORGARCD", owner.CTFORGARCD);// 签发机关行政区划
            intent.putExtra("CTFORG", owner.CTFORG);// 签发机关
            intent.putExtra("CTFENDDATE", owner.CTFENDDATE);// 证件到期日

            intent.putExtra("CAREERTYPE", owner.CAREERTYPE);// 职业
            intent.putExtra("CORPORATION", owner.CORPORATION);// 发卡机构
            intent.putExtra("ADRSINF", owner.ADRSINF);// 通信地址
            intent.putExtra("ZIPCODE", owner.ZIPCODE);// 邮编
            intent.putExtra("TELPHONE", owner.TELPHONE);// 电话号码
            owner.startActivity(intent);
            // Finishing without sending another message ends the tick loop.
            owner.finish();

		} else {
			owner.tv_dumiao.setText(owner.jishi + "");
			owner.jishi -=1;
			sendEmptyMessageDelayed(0, 1000);
		}

	}
}
