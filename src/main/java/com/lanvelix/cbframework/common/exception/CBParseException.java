package com.lanvelix.cbframework.common.exception;

/**
 * 报文或请求解析失败
 */
public class CBParseException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBParseException(String code) {
        super(code);
    }

    public CBParseException(Throwable cause, String code) {
        super(cause, code);
    }
}
