/*
 * Settles a HandshakeTimer from its timeout code the first time it runs: 0 reports
 * onHandshakeReady, -1 stays silent, and any other value reports onHandshakeTimeout. In the first
 * two cases removeCallbacks drops the still-pending delayed post.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

/**
 * webview握手检查任务
 *
 */
class HandshakeCheckRunnable implements Runnable {
    final CBJSBridgeBaseImp.HandshakeTimer timer;

    HandshakeCheckRunnable(CBJSBridgeBaseImp.HandshakeTimer handshakeTimer) {
        this.timer = handshakeTimer;
    }

    @Override
    public void run() {
        if (!timer.fired) {
            timer.fired = true;
            if (timer.timeout == 0L) {
                timer.outer.handler.removeCallbacks(this);
                timer.outer.listener.onHandshakeReady();
            } else if (timer.timeout == -1L) {
                timer.outer.handler.removeCallbacks(this);
            } else {
                timer.outer.listener.onHandshakeTimeout();
            }
        }
    }
}
