/*
 * Collapses each group of the activity's expandable list, taking the province count as the number
 * of groups.
 */
package com.lanvelix.newmobilebank.ui;

class BankAndCardCollapseRunnable implements Runnable{
	final BankAndCardActivity activity;
	
	BankAndCardCollapseRunnable(BankAndCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		for(int i = 0; i < activity.provinces.size(); i++){
			activity.expandableList.collapseGroup(i);
		}
	}
}
