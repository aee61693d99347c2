/*
 * Single-method source of handshake data, returned as an org.json JSONObject.
 */
package com.lanvelix.cbframework.security;

import org.json.JSONObject;

public interface HandshakeProvider {
  JSONObject getHandshakeData();
}
