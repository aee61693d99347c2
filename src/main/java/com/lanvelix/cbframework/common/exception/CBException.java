package com.lanvelix.cbframework.common.exception;

/**
 * 框架异常的基类。消息即错误码(如"MPCC011"、"MPWB023")，CBExceptionParser按它映射提示信息。
 */
public class CBException extends Exception {
    private static final long serialVersionUID = 1L;

    public CBException(String code) {
        super(code);
    }

    public CBException(Throwable cause, String code) {
        super(code, cause);
    }
}
