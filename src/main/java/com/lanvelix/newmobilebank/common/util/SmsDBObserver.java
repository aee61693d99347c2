/*
 * ContentObserver that watches for SMS changes and pulls a verification code from the newest
 * matching inbox message. Each onChange runs querySMSDatabase, which filters by sender pattern,
 * unread state and a date later than sendTime. It takes the first six characters of the body and,
 * if Util.checkSMSCodeValid accepts them, posts them to the handler as WHAT_MSG_GET_SMSCODE_OK.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.mobilebank.customview.CheckVercodeView;

public class SmsDBObserver extends ContentObserver {
    /** sendTime: 点击发送验证码的时间 */
    public static long sendTime = 0;
    public static Uri smsUri = Uri.parse("content://sms/");
    /** 消息处理对象 */
    private Handler handler = null;
    /** ContentResolver对象 */
    private ContentResolver resolver = null;

    public SmsDBObserver(ContentResolver resolver, Handler handler) {
        super(handler);
        LoggerUtil.warn("SmsDBObserver", "SmsDBObserver");
        this.resolver = resolver;
        this.handler = handler;
    }

    /**
     * resolver stays null with this constructor, so a query from such an instance throws inside
     * querySMSDatabase's try block and is only logged.
     */
    public SmsDBObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LoggerUtil.warn("selfChange", "#" + selfChange);
        querySMSDatabase();
    }

    /*
     * 读取收件箱中最新一条未读验证码短信 函数名: querySMSDatabase
     */
    private void querySMSDatabase() {

        String[] projection = new String[] { "body" };
        // Only messages dated after sendTime count. While sendTime is 0, any older unread match
        // also qualifies.
        String where = "type ='1' and address like '%123456789%' and read = '0' and date > " + sendTime;
        Cursor cursor = null;
        try {
            // Appending limit 1 to the sort order limits the cursor to the single newest row.
            cursor = resolver.query(smsUri, projection, where, null, "date desc limit 1");
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    String smsContent = "";
                    while (cursor.moveToFirst()) {
                        smsContent = cursor.getString(0);
                        break;
                    }
                    // The body must be longer than six characters. For example, 123456 followed by
                    // any text yields code 123456, while a bare six-character body is ignored.
                    if (!TextUtils.isEmpty(smsContent) && smsContent.length() > 6) {
                        String code = smsContent.substring(0, 6);
                        if (Util.checkSMSCodeValid(code)) {
                            Message message = new Message();
                            message.what = CheckVercodeView.WHAT_MSG_GET_SMSCODE_OK;
                            message.obj = code;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
