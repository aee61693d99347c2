// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechRecognizer). Plain: there is no speech engine here. It keeps its
// parameters; a listening session or grammar build is accepted and then ends, on the main thread,
// with no result: onError / onBuildFinish with ErrorCode.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final String NO_ENGINE = "no speech engine available";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean listening = false;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listening = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_AVAILABLE, NO_ENGINE));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public int buildGrammar(String grammarType, String grammarContent, final GrammarListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBuildFinish(null, new SpeechError(ErrorCode.ERROR_ENGINE_NOT_AVAILABLE, NO_ENGINE));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }
}
