package com.lanvelix.newmobilebank.bean;

/**
 * 登录用户的单例信息：登录返回的用户信息，以及用户是本行（有网点号）还是他行用户。
 */
public class BokerUserInfo {

	/** 本行用户 */
	public static final String BOKER_CURRENT_USER_NATURE_MY_BUSINESS = "0";

	/** 他行用户 */
	public static final String BOKER_CURRENT_USER_NATURE_OTHER_BUSINESS = "1";

	private static class SingleBokerUserInfo {
		private static BokerUserInfo instance = new BokerUserInfo();
	}

	private String ebankCurrentUserNature;

	private UserInfo userInfo;

	private BokerUserInfo() {
	}

	public static BokerUserInfo getInstance() {
		return SingleBokerUserInfo.instance;
	}

	public void setEbankCurrentUserNature(String nature) {
		this.ebankCurrentUserNature = nature;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
