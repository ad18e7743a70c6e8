/*
 * Immutable outcome of a parse: a flag saying whether error info was found, plus that info, which
 * is null whenever the flag is false.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

public class JsErrorParseResult<T> {

    public final boolean containsErrorInfo;
    public final T errorInfo;

    private JsErrorParseResult(boolean containsErrorInfo, T errorInfo) {
        this.containsErrorInfo = containsErrorInfo;
        this.errorInfo = errorInfo;
    }

    /**
     * Returns the raw type, so callers assign it to a typed JsErrorParseResult through an
     * unchecked conversion.
     */
    public static JsErrorParseResult noErrorInfoFound() {
        return new JsErrorParseResult<>(false, null);
    }

    public static <T> JsErrorParseResult<T> foundErrorInfo(T errorInfo) {
        return new JsErrorParseResult<>(true, errorInfo);
    }

}
