/*
 * Holds the one client session and moves it through numbered states. reset() draws a new client
 * nonce and clears keys and state. handshake() sends the nonce and client details through
 * CBframeworkInit, and counts as successful only if encryptKey is non-null afterwards; in the
 * shown code only applyHandshakeResponse sets it, from a Service-Number header. tryLogout() and
 * LogoutTask drive the logout states 6 and 7, and getAuthStatus() folds the state into a status
 * code. The key-part getters feed DesInputBuffer's key, so reset() and a successful handshake must
 * come first.
 */
package com.lanvelix.cbframework.security;

import android.app.Application;

import com.lanvelix.cbframework.CBframeworkInit;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.Marker2;
import com.lanvelix.cbframework.communication.Response;
import com.lanvelix.cbframework.event.MessageDispatcher;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 客户端会话管理器
 */
public enum SessionManager implements PackageConfig {

	/**
	 * 该类以单例模式进行处理，提供对保护数据的访问方式
	 */
	INSTANCE;

	private String host;// 主机标识

	private String decryptKey;// 数据解密密钥

	private String clientNonce;// 当前客户端Nonce
	private String sessionCode;// 会话代码
	private String uuidKey;//记录服务器随机因子UUIDKEY
	private String vaFlag; // 记录服务器返回的是否强制VA的标志
	private String encryptKey;// 数据加密密钥
	/**
	 * State values: handshake uses 1 while running, 2 on failure and 4 on success;
	 * applyHandshakeResponse may set 3, 4 or 6; tryLogout sets 7 while a LogoutTask runs.
	 */
	int state = 0;

	/**
	 * 重置当前会话信息
	 * 
	 */
	public static void reset() {
		// A UUID without dashes is 32 hex characters, so getClientKeyPart's substring(4, 12)
		// always fits.
		INSTANCE.clientNonce = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.CHINA);
		INSTANCE.encryptKey = null;
		INSTANCE.decryptKey = null;
		INSTANCE.sessionCode = null;
		INSTANCE.state = 0;
	}

	public static void tryLogout() {
		int state = INSTANCE.state;

		// Below 6 success is reported at once. At 6 the state becomes 7 before the task starts, so
		// a repeat call while it runs reaches the last branch and does nothing.
		if (state < 6) {
			MessageDispatcher.sendEvent(3012);
			return;
		} else if (state == 6) {
			INSTANCE.state = 7;
			MessageDispatcher.sendEvent(3011);
			new LogoutTask().start();
		} else {
			state = INSTANCE.state;
		}
	}

	public static void clearSession() {
		INSTANCE.state = 0;
		MessageDispatcher.sendEvent(3001);
	}

	public static synchronized void applyHandshakeResponse(Marker2 marker, Response response) throws CBInvalidParameterException {
		if (marker == null || response == null) {
			throw new CBInvalidParameterException("MPCC001");
		}

		// 记录sid由主机和会话代码组成
		String sid = response.getSessionId();
		// Example: sid "H0ABCDEFGHZ:x" has sep 11, giving host "H0ABCDEFGHZ" and sessionCode
		// substring(2, 10) = "ABCDEFGH". The eight characters end one before sep, so at least nine
		// must precede it.
		int sep = sid.lastIndexOf(":");
		if (sep == -1)
			sep = sid.length();

		INSTANCE.host = sid.substring(0, sep);
		INSTANCE.sessionCode = sid.substring(sep - 9, sep - 1);

		// 握手阶段，获取服务器标志
		String sessionState = response.getHeader("sessionState");

		if (sessionState != null) {
			// A header value of 1 gives 4 and 100 gives 6; any other number or an unparseable
			// value leaves 3. Without the header the state is untouched.
			int state = 3;

			try {
				int param = Integer.parseInt(sessionState);
				switch (param) {
				case 1: {
					state = 4;
					break;
				}
				case 100: {
					state = 6;
					break;
				}
				}
			} catch (Exception e) {
			}

			INSTANCE.state = state;
		}
		String needVa = response.getHeader("NEEDVA");
		if (needVa !=null)
		{
			INSTANCE.vaFlag = needVa;
		}

		// 查看hearder中需要的服务标志
		for (Header h : response.getHeaders()) {
			String name = h.getName();
			String value = h.getValue();
			// The first header whose name matches, ignoring case, sets the encryption and
			// decryption keys to the same value.
			if (name.equalsIgnoreCase("Service-Number")) {
				INSTANCE.encryptKey = value;
				INSTANCE.decryptKey = value;
				break;
			}
		}
	}

	/**
	 * 获取当前客户端Nonce
	 */
	@Override
	public String getAppId() {
		return clientNonce;
	}

	/**
	 * 获取数据加密密钥
	 */
	@Override
	public String getAppSecret() {
		return encryptKey;
	}

	public void sendEvent(int timeout) {
		CBCommunicationHelper.setTimeout(timeout);
	}

	/**
	 * 获取服务器握手状态,与服务器成功握手时，返回0；未与服务器交互或被拒绝时，返回-1；握手中，返回-2；握手失败，返回1
	 * 
	 * @return status
	 */
	public static int getAuthStatus() {
		int status = 1;

		// Example: state 2 matches no branch and keeps status 1; states 4, 6 and 7 all give 0.
		if (INSTANCE.state == 0 || INSTANCE.state == 3) {
			status = -1;
		} else if (INSTANCE.state == 1) {
			status = -2;
		} else if (INSTANCE.state >= 4) {
			status = 0;
		}

		return status;
	}

	/**
	 * 获取主机标识
	 */
	@Override
	public String getSessionToken() {
		return host;
	}

	@Override
	public int getStatus() {
		return 0;
	}

	public static void handshake() {
		JSONObject result = null;
		boolean hasError = false;
		try {
			// 握手中
			INSTANCE.state = 1;
			MessageDispatcher.sendEvent(3003);

			if (FrameworkManager2.getNetworkState() > 0) {
				Application application = FrameworkManager2.getApplication();
				JSONObject bsParam = null;
				if(application instanceof HandshakeProvider)
				{
					HandshakeProvider provider = (HandshakeProvider) application;
					// Provider data is copied through its string form, and the puts below replace
					// any provider entries with the same names.
					bsParam = new JSONObject(provider.getHandshakeData().toString());
				}
				else
				{
					bsParam = new JSONObject();
				}
				bsParam.put("cr", INSTANCE.clientNonce);
				bsParam.put("clientType", AppUtil.getClientType());
				bsParam.put("clientVersion", AppInfo.getVersionName());
				bsParam.put("deviceId", "");
				CBframeworkInit cbInit = new CBframeworkInit();
				CBComPackage cbComPackage = cbInit.cbinit(FrameworkManager2.getApplication(), bsParam); 
				result =  new JSONObject(new String(cbComPackage.getDataPackage().getData()));
				// Success depends only on encryptKey, not on the reply body, which becomes the
				// event payload. UUIDKEY is read only on success and is null if absent.
				if (INSTANCE.encryptKey == null) {
					INSTANCE.state = 2;
					hasError = true;
				} else {
					INSTANCE.state = 4;
					INSTANCE.uuidKey = result.optString("UUIDKEY", null);
				}
			} else {
				INSTANCE.state = 2;
				result = JsonBusiness.getErrorResult("", "");

				hasError = true;
			}
		} catch (Exception e) {
			INSTANCE.state = 2;
			result = JsonBusiness.getErrorResult("", "");
			hasError = true;
		}

		int eventType = -1;

		if (INSTANCE.state == 4) {
			eventType = 3004;
		} else {
			eventType = 3005;
		}

		// Both events always go out: 3004 or 3005 with the result, then 1002 carrying 1 on any
		// error path and 0 otherwise.
		MessageDispatcher.sendEvent(eventType, result);
		MessageDispatcher.sendEvent(1002, hasError ? 1 : 0);
	}

	public static String getSessionCode() {
		return INSTANCE.sessionCode;
	}

	public static String getClientKeyPart() {
		// clientNonce is null until reset() runs.
		return INSTANCE.clientNonce.substring(4, 12);
	}

	public static String getDecryptKeyPart() {
		return INSTANCE.extractKeyPart(INSTANCE.decryptKey);
	}

	private String extractKeyPart(String key) {
		return key.substring(4, 12);
	}

	public static int getState() {
		return INSTANCE.state;
	}

	public static String getUuidKey() {
		return INSTANCE.uuidKey;
	}
}
