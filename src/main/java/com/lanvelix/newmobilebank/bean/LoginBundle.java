/*
 * Process-wide holder for one LoginResultListener, created once by the nested holder class on the
 * first getInstance call. Setting a listener replaces the previous one, and the getter returns
 * null until one is set.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.LoginResultListener;

public class LoginBundle {
	
	private LoginResultListener resultListener = null;
	
	private LoginBundle(){
		
	}
	
	public static LoginBundle getInstance(){
		return SingleLoginBundle.loginBundle;
	}
	
	public LoginResultListener getResultListeren(){
		return resultListener;
	}
	
	public void setLoginResultListener(LoginResultListener resultListener){
		this.resultListener = resultListener;
	}
	
	private static class SingleLoginBundle{
		
		private static LoginBundle loginBundle = new LoginBundle();
		
	}

}
