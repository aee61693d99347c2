package com.lanvelix.newmobilebank.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushConsts;
import com.lanvelix.mobilebank.database.NewsDaoImpl;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个推消息接收：推送服务分配的 clientid 存为 "cid"（登录时作为 MACHINE 上送）；透传消息（JSON：
 * title、content、type "0" 用户消息 / "1" 系统消息、date）存入消息表 news，为未读。
 * 设置页关闭消息通知（MsgRefuse，noticeOpen 为 0）时不再收消息。
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

	private static final String TAG = "GeTuiPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_CLIENTID:
			String cid = bundle.getString("clientid");
			LoggerUtil.debug(TAG, "cid=====" + cid);
			if (!TextUtils.isEmpty(cid)) {
				PhoneUtil.saveValueToSharedPreferences("cid", cid);
			}
			break;
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			if (payload == null) {
				return;
			}
			if (PhoneUtil.getValueFromSharedPreferences(UniqueKey.NOTICE, 1L) == 0) {
				LoggerUtil.debug(TAG, "消息通知已关闭");
				return;
			}
			GeTuiNews news = parse(new String(payload, Charset.forName("UTF-8")));
			if (news == null) {
				return;
			}
			NewsDaoImpl dao = new NewsDaoImpl(context);
			try {
				dao.insert(news);
			} finally {
				dao.closeDataBase();
			}
			if (Parameters.leftMenu_MainActivity != null) {
				Parameters.leftMenu_MainActivity.loadNoticeCount(true);
			}
			if (Parameters.leftMenu_LastActivity != null) {
				Parameters.leftMenu_LastActivity.loadNoticeCount(true);
			}
			break;
		default:
			break;
		}
	}

	/** 透传内容转为未读消息；不是 JSON 或既无标题又无内容时为 null */
	private static GeTuiNews parse(String text) {
		JSONObject jo;
		try {
			jo = new JSONObject(text);
		} catch (JSONException e) {
			LoggerUtil.warn(TAG, "透传消息格式错误: " + text);
			return null;
		}
		String title = jo.optString("title");
		String content = jo.optString("content");
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			return null;
		}
		GeTuiNews news = new GeTuiNews();
		news.setTitle(title);
		news.setContent(content);
		news.setType("0".equals(jo.optString("type")) ? "0" : "1");
		String date = jo.optString("date");
		if (TextUtils.isEmpty(date)) {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		}
		news.setDate(date);
		news.setHasread("0");
		return news;
	}
}
