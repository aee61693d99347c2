/*
 * Turns speech recognizer callbacks into Handler messages for the UI side, and hands a recognized
 * keyword back to the owning SpeechUtil. Most callbacks post to the static SpeechUtil.handler,
 * while errors go to the application's current handler if there is one. The keyword search uses
 * SpeechUtil.speechRecognizerType, which CiticGrammarListener sets when a build succeeds for the
 * last requested type.
 */
package iflytek.speech.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.Iterator;
import java.util.Map;

/**
 * Forwards recognizer callbacks to SpeechUtil.handler: SPEECH_VOLUME_CHANGED, SPEECH_START,
 * SPEECH_STOP, SPEECH_NO_RESULT and SPEECH_ERROR.
 */
class SpeechRecognizerListener implements RecognizerListener {

	/**
	 * This is the instance whose textSearch receives each recognized keyword.
	 */
	final SpeechUtil speechUtil;
	SpeechRecognizerListener( SpeechUtil speechUtil) {
		this.speechUtil = speechUtil;
	}

	public void onBeginOfSpeech() {

		LoggerUtil.debug("SpeechU", SpeechUtil.handler + "开始说话");
		Message msg = SpeechUtil.handler.obtainMessage();
		msg.what = SpeechUtil.SPEECH_START;
		SpeechUtil.handler.sendMessage(msg);
	}

	public void onEndOfSpeech() {
		Message msg = SpeechUtil.handler.obtainMessage();
		msg.what = SpeechUtil.SPEECH_STOP;
		SpeechUtil.handler.sendMessage(msg);
	}

	public void onError(SpeechError errors) {

		LoggerUtil.debug("SpeechU", errors.getErrorDescription() + " : " + errors.getErrorCode());
		// The error goes to whichever handler is current in the application, falling back to
		// SpeechUtil.handler. It can therefore reach a different receiver than the other messages.
		// arg1 carries the error code and obj carries the description.
		Handler sHandler = ApplicationExtension.getInstance().getCurrentHandler();
		if(sHandler == null){
			sHandler = SpeechUtil.handler;
		}
		Message msg = sHandler.obtainMessage();
		msg.what = SpeechUtil.SPEECH_ERROR;
		msg.arg1 = errors.getErrorCode();
		msg.obj = errors.getErrorDescription();
		sHandler.sendMessage(msg);

	}

	/**
	 * islast is ignored, so every callback either searches or sends SPEECH_NO_RESULT.
	 */
	public void onResult(RecognizerResult result, boolean islast) {
		boolean recognised = false;
		String keyword = null;
		if (result != null) {
			LoggerUtil.debug("SpeechU", "RECOGNIZER RESULT：" + result.getResultString());
			// Any non-null map counts as a match, and only the first key its iterator yields is
			// used. The map is therefore expected to hold at least one entry.
			Map<String, Integer> results = JsonParser.GetGrammarResult(result.getResultString());
			if (results != null) {
				Iterator<String> iterator = results.keySet().iterator();
				keyword = iterator.next();
				recognised = true;
			}
		}

		if (recognised) {
			// The search runs with whichever type is active in SpeechUtil when the callback
			// arrives.
			speechUtil.textSearch(keyword, SpeechUtil.speechRecognizerType);
		} else {
			// Both a null result and a null parse end up here.
			Message msg = SpeechUtil.handler
					.obtainMessage();
			msg.what = SpeechUtil.SPEECH_NO_RESULT;
			SpeechUtil.handler.sendMessage(msg);
		}

	}

	public void onVolumeChanged(int value, byte[] data) {
		Message msg = SpeechUtil.handler.obtainMessage();
		msg.what = SpeechUtil.SPEECH_VOLUME_CHANGED;
		// Only the volume level is forwarded, not the audio bytes in data.
		msg.arg1 = value;
		SpeechUtil.handler.sendMessage(msg);
	}

	/**
	 * Other engine events are ignored.
	 */
	public void onEvent(int eventType,int arg1,int arg2, Bundle bundle) {
		
	}
}
