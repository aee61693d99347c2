package com.lanvelix.newmobilebank.common.util.callback;

/**
 * 目的：接口定位城市是否启用
 * 
 */

public interface LocalCityListener {

  /**
   * 目的：接口定位城市是否启用
   * @param mFlag, 是否启用
   * */
	abstract void onEnableLocationCity (boolean mFlag);

}
