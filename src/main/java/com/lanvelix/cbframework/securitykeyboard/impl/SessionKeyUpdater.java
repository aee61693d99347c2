/*
 * Rebuilds the DesInputBuffer key when the session callback reports code 3004, joining three
 * session strings in a fixed order. Other codes are ignored.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;

class SessionKeyUpdater implements FrameworkCallback.SessionCallback {
  final DesInputBuffer owner;

  SessionKeyUpdater(DesInputBuffer c) {
    this.owner = c;
  }

  @Override
  public void onSessionEvent(int code, Object session) {
    switch (code) {
      case 3004:
        // 拼接三段密钥材料，更新键盘密钥
        String decryptKeyPart = SessionManager.getDecryptKeyPart();
        String clientKeyPart = SessionManager.getClientKeyPart();
        String sessionCode=SessionManager.getSessionCode();
        
        // String.valueOf and append turn a null part into the text null. getBytes uses the
        // platform default charset.
        this.owner.desKey = new StringBuilder(String.valueOf(decryptKeyPart))
        .append(clientKeyPart).append(sessionCode).toString()
        .getBytes();
        
        CBLogger.d("键盘更新密钥成功：key="+this.owner.desKey);
        break;
      default:
        break;
    }
  }
}
