package iflytek.speech.util;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
	/**
	 * ErrorCode.SUCCESS means success; any other code is only logged.
	 */
	public void onInit(int code) {
		if (code != ErrorCode.SUCCESS)
			LoggerUtil.debug("SpeechU", "初始化失败,错误码：" + code);
		else
			LoggerUtil.debug("SpeechU", "初始化成功");
	}
}
