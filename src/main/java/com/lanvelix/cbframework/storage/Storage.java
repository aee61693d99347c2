package com.lanvelix.cbframework.storage;

/**
 * 配置存储器
 */
public interface Storage {
	/**
	 * 存储值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 成功
	 */
	boolean putValue(String key, Object value);

	/**
	 * 获取值
	 * 
	 * @param key
	 *            键
	 * @param defaultValue
	 *            默认值
	 * @return 值
	 */
	String getString(String key, String defaultValue);

	/**
	 * 保存配置数据
	 * 
	 * @return 成功
	 */
	boolean save();
}
