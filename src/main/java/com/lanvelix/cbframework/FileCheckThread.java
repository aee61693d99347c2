/*
 * Background worker that runs the resource file verification between two log lines; the handshake
 * thread starts it as its final step.
 */
package com.lanvelix.cbframework;

import com.lanvelix.cbframework.template.ResourceLoader;
import com.lanvelix.cbframework.log.CBLogger;

class FileCheckThread extends Thread {
    final HandshakeThread owner;

    FileCheckThread(HandshakeThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        CBLogger.d("检测文件|开始");
        ResourceLoader.verifyFiles();
        CBLogger.d("检测文件|结束");
    }

}
