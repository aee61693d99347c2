// Stand-in for the Getui push SDK's constants (com.igexin.sdk.PushConsts): the keys and values of the
// broadcast the SDK sends to the app's receiver. Values as the SDK's public documentation gives them.
package com.igexin.sdk;

public class PushConsts {

    /** Extra (int) naming what the broadcast carries */
    public static final String CMD_ACTION = "action";

    /** A pass-through message: its bytes in the extra "payload" */
    public static final int GET_MSG_DATA = 10001;

    /** The client id the push service assigned: in the extra "clientid" */
    public static final int GET_CLIENTID = 10002;
}
