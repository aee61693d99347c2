/*
 * Two constants telling whether an animation plays on entering or on exiting.
 */
package com.lanvelix.mobilebank.customview;

//动画类型：进入动画、退出动画
public enum AnimType{
       enterAnim,exitAnim
}
