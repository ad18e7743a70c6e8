/*
 * Unchecked exception whose constructors pass their message, cause and flags straight to
 * RuntimeException, so callers need not declare it.
 */
package com.taobao.message.tree.task.exception;

public class EmptyPackageException extends RuntimeException{

    public EmptyPackageException() {
        super();
    }

    public EmptyPackageException(String msg) {
        super(msg);
    }

    public EmptyPackageException(String msg, Throwable e) {
        super(msg, e);
    }

    public EmptyPackageException(Throwable e) {
        super(e);
    }

    /**
     * Passing false for enableSuppression or writableStackTrace turns off suppressed exceptions or
     * stack trace capture for this instance.
     */
    public EmptyPackageException(String message, Throwable cause,
                              boolean enableSuppression,
                              boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
