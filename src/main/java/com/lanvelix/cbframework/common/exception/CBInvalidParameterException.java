package com.lanvelix.cbframework.common.exception;

/**
 * 参数无效(如null)
 */
public class CBInvalidParameterException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBInvalidParameterException(String code) {
        super(code);
    }
}
