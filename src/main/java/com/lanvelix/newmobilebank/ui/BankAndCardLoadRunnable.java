/*
 * Runnable that calls the activity's loadCities with the province code currently in
 * activity.proCode.
 */
package com.lanvelix.newmobilebank.ui;

class BankAndCardLoadRunnable implements Runnable{
	final BankAndCardActivity activity;
	
	BankAndCardLoadRunnable(BankAndCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadCities(activity.proCode);
	}
}
