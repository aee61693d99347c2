package com.lanvelix.cbframework.common.exception;

/**
 * 框架模块初始化失败
 */
public class CBInitializationException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBInitializationException(String code) {
        super(code);
    }

    public CBInitializationException(Throwable cause, String code) {
        super(cause, code);
    }
}
