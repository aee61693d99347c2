/*
 * Runnable that calls the activity's loadCities with the province code currently in
 * activity.proCode.
 */
package com.lanvelix.newmobilebank.ui;

class BankCardLoadRunnable implements Runnable{
	final BankCardActivity activity;
	
	BankCardLoadRunnable(BankCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadCities(activity.proCode);
	}
}
