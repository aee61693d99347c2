/*
 * Describes one action: key() is its registration name, and act() handles a request and its
 * context.
 */
package com.talvivex.android.action;

/**
 * Action handler interface.
 */
public interface ActionHandler {

    public String key();

    public void act(ActionData data, Object context);

}
