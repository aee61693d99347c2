package com.lanvelix.newmobilebank.common;

/**
 * 日历提醒相关常量
 */
public class Const {

	/** 提醒级别的描述，下标为级别减一（级别从 1 开始） */
	public static String[] describe = { "普通提醒", "重要提醒", "紧急提醒" };
}
