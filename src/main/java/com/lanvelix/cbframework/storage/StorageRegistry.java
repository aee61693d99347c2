/*
 * Routes keyed reads and writes to registered Storage instances. setClassByKey maps each key to a
 * storage class, register keeps one instance per class, and getString and put resolve the class
 * and then the instance. initDefaults defers registering the built-in storages until a flag-B
 * event, so lookups before that return the default or fail.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.event.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置管理器
 */
public enum StorageRegistry {
	INSTANCE;

	/** 存储器映射 */
	private Map<Class<? extends Storage>, Storage> storageByClass = new HashMap<Class<? extends Storage>, Storage>();
	/** 键值映射 */
	private Map<String, Class<? extends Storage>> classByKey = new HashMap<String, Class<? extends Storage>>();

	/**
	 * 获取字符串值
	 * 
	 * @param key
	 *            键
	 * @param defaultValue
	 *            默认值
	 * @return 值
	 */
	static public String getString(String key, String defaultValue) {
		Class<? extends Storage> storageClass = INSTANCE.classByKey.get(key);
		// An unmapped key gives a null class, which HashMap.get finds nothing for, so the default
		// comes back.
		Storage storage = INSTANCE.storageByClass.get(storageClass);
		return storage != null ? storage.getString(key, defaultValue)
				: defaultValue;
	}

	/**
	 * 注册存储器
	 * 
	 * @param storage
	 *            存储器
	 */
	static public void register(Storage storage) {
		Class<? extends Storage> storageClass = storage.getClass();
		// A new class is added; an existing entry is replaced unless the class is SettingsStorage,
		// whose first instance is kept.
		if (!INSTANCE.storageByClass.containsKey(storageClass)
				|| SettingsStorage.class != storageClass || FileStorage.class == storageClass) {
			INSTANCE.storageByClass.put(storageClass, storage);
		}
	}

	/**
	 * 设置语义/存储器映射
	 * 
	 * @param classByKey
	 *            语义/映射
	 */
	static public void setClassByKey(Map<String, Class<? extends Storage>> classByKey) {
		// Copies the map, so later changes by the caller have no effect here.
		INSTANCE.classByKey = new HashMap<String, Class<? extends Storage>>(classByKey);
	}
	
	/**
	 * 保存所有配置数据
	 * @return 成功
	 */
	static public boolean saveAll(){
		for (Map.Entry<Class<? extends Storage>, Storage> e : INSTANCE.storageByClass.entrySet()) {
			Storage storage = e.getValue();
			// Stops at the first failed save, and HashMap order is unspecified, so which storages
			// were saved before that varies.
			if (storage != null && !storage.save()){
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置默认值
	 */
	static public void initDefaults() {
		//设置事件监听器
		MessageDispatcher.addListener(new DefaultStorageInitializer());
	}

	/**
	 * 存储值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 链式对象
	 */
	public StorageRegistry put(String key, Object value) {
		Class<? extends Storage> storageClass = INSTANCE.classByKey.get(key);
		Storage storage = INSTANCE.storageByClass.get(storageClass);
		// Returns INSTANCE for chaining, or null when the key is unmapped, the storage is
		// unregistered or the put fails.
		if (storage != null && storage.putValue(key, value)){
			return INSTANCE;
		}
		return null;
	}
}
