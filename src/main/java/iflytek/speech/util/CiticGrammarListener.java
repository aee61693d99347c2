/*
 * Tracks asynchronous grammar builds per recognizer type through the shared static
 * SpeechUtil.grammarIdMap. Constructing a listener registers a pending GrammarBean stamped with
 * its creation time, replacing any earlier entry for that type. onBuildFinish acts only if that
 * entry still exists and carries the same stamp, so a callback from a superseded build is dropped.
 * On success the id is stored in the bean, and it is made active only for the last requested type.
 * On failure the entry is removed and a failure message is posted.
 */
package iflytek.speech.util;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.GrammarBean;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;

public class CiticGrammarListener implements GrammarListener {

	private String STAG = "SpeechU";

	private byte speechRecognizerType;

	private long requestTime = 0;

	public CiticGrammarListener(byte speechRecognizerType) {
		this.speechRecognizerType = speechRecognizerType;
		this.requestTime = System.currentTimeMillis();
		GrammarBean grammarBean = new GrammarBean();
		grammarBean.setRequest(true);
		grammarBean.setRequestTime(requestTime);
		SpeechUtil.grammarIdMap.put(speechRecognizerType, grammarBean);
	}

	@Override
	public void onBuildFinish(String grammarId, SpeechError error) {
		if (SpeechUtil.grammarIdMap.containsKey(speechRecognizerType)) {
			long requestTime = SpeechUtil.grammarIdMap.get(speechRecognizerType).getRequestTime();
			// Example: a listener made at 1000 ms is replaced by one made at 1500 ms for the same
			// type; the first listener's callback reads 1500, finds it differs from 1000, and
			// returns without touching anything.
			if (this.requestTime != requestTime) {
				return;
			}
		} else {
			return;
		}
		if (error == null && !TextUtils.isEmpty(grammarId)) {
			String newGrammarId = new String(grammarId);
			// The id is written only while the bean is still flagged as pending, and clearing the
			// flag marks that type as built.
			if (SpeechUtil.grammarIdMap.get(speechRecognizerType).isRequest()) {
				SpeechUtil.grammarIdMap.get(speechRecognizerType).setGrammarID(newGrammarId);
				SpeechUtil.grammarIdMap.get(speechRecognizerType).setRequest(false);
			}
			// Only the type most recently asked for becomes active and is announced with SPEECH_BUILD_SUCCESS.
			if (speechRecognizerType == SpeechUtil.lastGetGrammarIDType) {
				SpeechUtil.speechRecognizerType = speechRecognizerType;
				SpeechUtil.setGrammarId(newGrammarId);
				LoggerUtil.debug(STAG, "grammarId" + newGrammarId);
				Message msg = SpeechUtil.handler.obtainMessage();
				msg.what = SpeechUtil.SPEECH_BUILD_SUCCESS;
				msg.arg1 = 0;
				// arg2 tells the receiver which recognizer type the new grammar belongs to.
				msg.arg2 = speechRecognizerType;
				SpeechUtil.handler.sendMessage(msg);
			}
			LoggerUtil.debug(STAG, "语法构建成功");
		} else {
			//构建语法失败
			SpeechUtil.grammarIdMap.remove(speechRecognizerType);
			// Failure sends SPEECH_BUILD_FALSE without the type, after dropping the entry.
			Message msg = SpeechUtil.handler.obtainMessage();
			msg.what = SpeechUtil.SPEECH_BUILD_FALSE;
			msg.arg1 = 0;
			SpeechUtil.handler.sendMessage(msg);
			// error can be null here when only the grammar id was empty, so the code is logged
			// only when an error exists.
			if (error != null) {
				LoggerUtil.debug(STAG, "语法构建失败,错误码：" + error.getErrorCode());
			}
		}

	}

}
