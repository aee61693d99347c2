package com.lanvelix.mobilebank.customview;

/**
 * Constant names are compared as strings in ProcessLineManagerImp.dispatchProcessLine, so renaming
 * one breaks dispatch.
 */
public enum ProcessLine {
    PROCESSLINE0, // 无进度条
    PROCESSLINE2_1, // 两步进度条-第一步
    PROCESSLINE2_2, // 两步进度条-第二步
    PROCESSLINE3_1, // 三步进度条-第一步
    PROCESSLINE3_2, // 三步进度条-第二步
    PROCESSLINE3_3, // 三步进度条-第三步
    PROCESSLINE4_1, // 四步进度条-第一步
    PROCESSLINE4_2, // 四步进度条-第二步
    PROCESSLINE4_3, // 四步进度条-第三步
    PROCESSLINE4_4 // 四步进度条-第四步
}
