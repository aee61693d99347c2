package com.lanvelix.newmobilebank.common.util;

/**
 * 进度条操作
 */
public interface ProgressOperation
{
    
    /**
     * 进度条取消
     * 
     */
    public void cancel();
}
