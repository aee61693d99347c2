package com.lanvelix.cbframework.common.exception;

/**
 * 通讯异常(请求、连接、超时、应答解析)
 */
public class CBCommunicationException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBCommunicationException(String code) {
        super(code);
    }

    public CBCommunicationException(Throwable cause, String code) {
        super(cause, code);
    }
}
