/*
 * Provides app id, secret, session token and a status; CBComPackage maps status 1 to pkgFlag 0 and
 * any other status to 1.
 */
package com.lanvelix.cbframework.security;

public interface PackageConfig {

	/**
	 * appid
	 */
	String getAppId();

	/**
	 * appsecret
	 */
	String getAppSecret();

	/**
	 * token
	 */
	String getSessionToken();

	int getStatus();
}
