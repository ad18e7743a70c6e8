package com.alibaba.ariver.resource.parser;

/**
 * A package could not be read: its code says why (see the constants), with the parse it came from.
 */
public class ParseFailedException extends RuntimeException {
    public static final int NO_PACKAGE = 1;
    public static final int VERIFY_FAILED = 2;
    public static final int READ_FAILED = 7;

    private final int mCode;
    private ParseContext mParseContext;

    public ParseFailedException(int code, String message) {
        super(message);
        mCode = code;
    }

    public ParseFailedException(int code, String message, ParseContext parseContext) {
        super(message);
        mCode = code;
        mParseContext = parseContext;
    }

    public int getCode() {
        return mCode;
    }

    public ParseContext getParseContext() {
        return mParseContext;
    }

    public void setParseContext(ParseContext parseContext) {
        mParseContext = parseContext;
    }
}
