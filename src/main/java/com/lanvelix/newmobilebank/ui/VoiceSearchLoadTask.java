/*
 * Queries search results for a keyword on a worker thread and reports them to
 * VoiceSearchResultActivity. On the success code, resultList is parsed by Gson into a list of
 * string maps, which is sent as message 0. Any other code sends message 1 with RETMSG. An empty
 * keyword, a null response or an exception sends nothing, and exceptions are only logged.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 文件名称 : VoiceSearchLoadTask.java<br>
 * 模块描述 : 语音搜索结果搜索任务<br>
 *
 */
class VoiceSearchLoadTask implements Runnable {
	final VoiceSearchResultActivity activity;
	private final String keyword;

	VoiceSearchLoadTask(VoiceSearchResultActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			if (!TextUtils.isEmpty(keyword)) {
				JSONObject object = new JSONObject();
				object.put("PROCODE", keyword);
				JSONObject response = FrameworkManager.request(object, "PESMCITQ");
				if (response != null) {
					String status = response.getString("RETCODE");
					if (status.equals("AAAAAAA")) {
						String list = response.getString("resultList");
						Gson gson = new Gson();
						List<Map<String, String>> result = gson.fromJson(list, new SearchResultTypeToken(this).getType());
						// The result list travels in msg.obj rather than in a field of the
						// activity, and obtainMessage already sets the handler as the target.
						Message msg = activity.defaultHandler.obtainMessage();
						msg.what = 0;
						msg.obj = result;
						activity.defaultHandler.sendMessage(msg);
					} else {
						String message = response.getString("RETMSG");
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = message;
						activity.defaultHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}

	}


}
