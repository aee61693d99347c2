/*
 * Maps action names to handlers and routes each request to the matching one. On construction, each
 * class returned by a subclass's doActs() is instantiated by reflection with the dispatcher as its
 * argument and registered under its key(). handleRequest then looks up the action and calls that
 * handler's act.
 */
package com.talvivex.android.action;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Dispatcher for specific actions.
 */
public abstract class ActionDispatcher {
    //A dict onto couple [actionName -> actionHandler]
    protected ActionRegistry mActionDict;

    public ActionDispatcher() {
        mActionDict = new ActionRegistry();
        // init runs inside the superclass constructor, so doActs() executes before the subclass's
        // own field initializers.
        init();
    }

    /**
     * Returns false only for null data or context; an unknown action still returns true without
     * calling any handler.
     */
    public boolean handleRequest(ActionData actionData, Object context) {
        if (actionData == null || context == null) {
            return false;
        }
        String action = actionData.getAction();
        ActionHandler handler = mActionDict.get(action);
        if (handler != null) {
            handler.act(actionData, context);
        }
        return true;
    }

    protected void doJsResult(Object result, Object callback) {
        doJsResult(result, callback, null);
    }

    protected void doJsResult(Object result, Object callback, Object context) {

    }

    private void init() {
        Class[] clss = doActs();
        if (clss == null || clss.length == 0) {
            return;
        }
        for (Class cls : clss) {
            try {
                // The first declared constructor must accept this dispatcher as its only argument;
                // a class whose construction throws is skipped.
                Constructor c = cls.getDeclaredConstructors()[0];
                c.setAccessible(true);
                ActionHandler h = (ActionHandler) c.newInstance(this);
                mActionDict.register(h);
            } catch (Exception ex) {
                //Ignore
            }
        }
    }

    public abstract Class[] doActs();

    public static class ActionRegistry extends HashMap<String, ActionHandler> {
        protected ActionRegistry() {

        }

        public ActionHandler register(ActionHandler h) {
            // A later handler with the same key replaces the earlier one.
            return put(h.key(), h);
        }
    }

}
