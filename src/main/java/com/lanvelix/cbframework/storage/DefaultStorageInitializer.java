/*
 * One-shot listener that registers SettingsStorage and FileStorage when a checked flag-B event
 * arrives, meaning arg1 1002 with arg2 0.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;

/**
 * 注册内置默认存储器
 *
 */
class DefaultStorageInitializer implements FrameworkCallback.FlagCallback{

	@Override
	public void onFlagA(boolean checked) {
	}

	@Override
	public void onFlagB(boolean checked) {
		if(checked){
			CBLogger.d("初始化内置默认存储器...");
			StorageRegistry.register(new SettingsStorage());
			StorageRegistry.register(new FileStorage());
			// Unregisters itself so later flag-B events do not register fresh storages.
			MessageDispatcher.removeListener(this);
		}
	}

	@Override
	public void onFlagC(boolean checked) {
	}

	@Override
	public void onFlagD(boolean checked) {
	}
	
}
