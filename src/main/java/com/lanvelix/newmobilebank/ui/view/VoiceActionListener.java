package com.lanvelix.newmobilebank.ui.view;

/**
 * @ClassName: VoiceActionListener.
 * @Description: 面版切换事件监听
 */
public abstract interface VoiceActionListener
{

	/**
	 * @Method: canSwitch
	 * @Description: 判断是否可以切换面版
	 * @return
	 */
	public abstract boolean canSwitch(int type);

	/**
	 * @Method: onSwitch
	 * @Description: 切换面版
	 */
	public abstract void onSwitch(int type);
}
