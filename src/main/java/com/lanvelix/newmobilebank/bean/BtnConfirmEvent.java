/*
 * Keeps one shared holder for a ConfirmListener. getInstance returns a single instance, built when
 * the nested holder class is first loaded. The listener slot starts null, and each set replaces
 * the previous listener.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;

/**
 * 按钮确认事件处理
 */
public class BtnConfirmEvent {
    
    private  ConfirmListener  confirmListener = null;
    
    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private BtnConfirmEvent(){
        
    }
    /**
     *用静态内部类实现单例模式
     * @return 返回按钮确认事件实例
     */
    public static BtnConfirmEvent getInstance(){
        return SingleButConfirmEvent.butconfirmEvent;
    }
    
    private static class SingleButConfirmEvent{
        private static BtnConfirmEvent butconfirmEvent = new BtnConfirmEvent();
    }
    
    /**
     * Returns null until a listener has been set, so callers must check before invoking it.
     */
    public ConfirmListener getConfirmListener() {
        return confirmListener;
    }
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
