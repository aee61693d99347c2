/*
 * Runs the startup network sequence off the main thread in order: session handshake, then manifest
 * loading, then a separate file-check thread. Each step starts after the previous call returns.
 */
package com.lanvelix.cbframework;

import com.lanvelix.cbframework.template.ResourceLoader;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;

class HandshakeThread extends Thread {

    @Override
    public void run() {

        CBLogger.d("通信握手|开始");
        SessionManager.handshake();
        CBLogger.d("通信握手|结束");

        CBLogger.d("更新清单|开始");
        ResourceLoader.loadManifest();
        CBLogger.d("更新清单|结束");

        new FileCheckThread(this).start();
    }
}
