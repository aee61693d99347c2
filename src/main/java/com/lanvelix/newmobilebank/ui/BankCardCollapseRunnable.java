/*
 * Collapses each group of the activity's expandable list view, taking the province count as the
 * number of groups.
 */
package com.lanvelix.newmobilebank.ui;

class BankCardCollapseRunnable implements Runnable{
	final BankCardActivity activity;
	
	BankCardCollapseRunnable(BankCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		for(int i = 0; i < activity.provinces.size(); i++){
			activity.expandListView.collapseGroup(i);
		}
	}
}
