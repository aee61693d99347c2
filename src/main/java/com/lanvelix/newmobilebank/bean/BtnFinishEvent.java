/*
 * Keeps one shared holder for a FinishListener. getInstance returns a single instance, built when
 * the nested holder class is first loaded. The listener slot starts null, and each set replaces
 * the previous listener.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

/**
 * 按钮完成事件处理
 */
public class BtnFinishEvent {
    
    private  FinishListener  finishListener = null;
    
    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private BtnFinishEvent(){
        
    }
    /**
     *用静态内部类实现单例模式
     * @return 返回按钮完成事件实例
     */
    public static BtnFinishEvent getInstance(){
        return SingleButConfirmEvent.btnFinishEvent;
    }
    
    private static class SingleButConfirmEvent{
        private static BtnFinishEvent btnFinishEvent = new BtnFinishEvent();
    }
    
    /**
     * Returns null until a listener has been set, so callers must check before invoking it.
     */
    public FinishListener getFinishListener() {
        return finishListener;
    }
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

}
