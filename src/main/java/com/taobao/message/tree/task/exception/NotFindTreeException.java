/*
 * Checked exception that extends Exception, so any method throwing it must declare it and callers
 * must catch or rethrow it.
 */
package com.taobao.message.tree.task.exception;

public class NotFindTreeException extends Exception{
    public NotFindTreeException() {
        super();
    }

    public NotFindTreeException(String msg) {
        super(msg);
    }

    public NotFindTreeException(String msg, Throwable e) {
        super(msg, e);
    }

    public NotFindTreeException(Throwable e) {
        super(e);
    }
}
