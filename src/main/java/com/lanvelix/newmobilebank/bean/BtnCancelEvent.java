/*
 * Keeps one shared holder for a CancelListener. getInstance returns a single instance, built when
 * the nested holder class is first loaded. The listener slot starts null, and each set replaces
 * the previous listener.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.callback.CancelListener;

/**
 * 按钮取消事件处理
 */
public class BtnCancelEvent {

    private  CancelListener  cancelListener = null;
    
    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private BtnCancelEvent(){
        
    }
    /**
     *用静态内部类实现单例模式
     * @return 返回按钮取消事件实例
     */
    public static BtnCancelEvent getInstance(){
        return SingleButconfirmEvent.btnCancelEvent;
    }
    
    private static class SingleButconfirmEvent{
        private static BtnCancelEvent btnCancelEvent = new BtnCancelEvent();
    }
    
    /**
     * Returns null until a listener has been set, so callers must check before invoking it.
     */
    public CancelListener getCancelListener() {
        return cancelListener;
    }
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
