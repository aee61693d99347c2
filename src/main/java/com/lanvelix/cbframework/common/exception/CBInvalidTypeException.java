package com.lanvelix.cbframework.common.exception;

/**
 * 类型无效(如不支持的地址类型)
 */
public class CBInvalidTypeException extends CBException {
    private static final long serialVersionUID = 1L;

    public CBInvalidTypeException(String code) {
        super(code);
    }
}
