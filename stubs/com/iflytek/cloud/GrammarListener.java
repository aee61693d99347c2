// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.GrammarListener).
package com.iflytek.cloud;

public interface GrammarListener {

    void onBuildFinish(String grammarId, SpeechError error);
}
