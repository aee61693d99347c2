/*
 * Handles connectivity-change broadcasts by asking the framework manager for the current network
 * type. Only when that type differs from the cached value does it store the new type and dispatch
 * event 2001 with it.
 */
package com.lanvelix.cbframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.cbframework.event.MessageDispatcher;

class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = FrameworkManager2.INSTANCE.queryNetworkType(true);
		if(type != FrameworkManager2.INSTANCE.networkType) {
			FrameworkManager2.INSTANCE.networkType = type;
			MessageDispatcher.sendEvent(2001, FrameworkManager2.INSTANCE.networkType);
		}
	}

}
