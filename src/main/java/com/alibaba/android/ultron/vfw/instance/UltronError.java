/*
 * An unchecked error that carries a domain, a code and an extra message as public fields, which
 * both constructors leave null for callers to fill in.
 */
package com.alibaba.android.ultron.vfw.instance;

/**
 * Ultron错误定义。
 */
public class UltronError extends RuntimeException {

    /**
     * 错误的域，业务方名称
     */
    public String domain;
    /**
     * 错误码
     */
    public String code;
    /**
     * 其他信息
     */
    public String extraMsg;

    public UltronError() {
        super();
    }


    public UltronError(String message) {
        super(message);
    }
}
