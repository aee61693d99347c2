/*
 * The transport contract: call applyConfig once, then sendWithRetry for each payload.
 */
package com.zallario.core;

import com.tordarel.ClientConfig;

import java.util.Map;

public interface UploadTransport {

    Boolean applyConfig(ClientConfig config);

    boolean sendWithRetry(byte[] data, Map<String,String> headers);

}
