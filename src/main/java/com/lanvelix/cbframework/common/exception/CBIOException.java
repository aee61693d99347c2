package com.lanvelix.cbframework.common.exception;

/**
 * 读写文件或流时的异常
 */
public class CBIOException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBIOException(Throwable cause, String code) {
        super(cause, code);
    }
}
