// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.ErrorCode). SUCCESS is the SDK's value; the other code belongs to this stand-in.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** This stand-in has no speech engine: listening and grammar building end with this code. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20999;
}
