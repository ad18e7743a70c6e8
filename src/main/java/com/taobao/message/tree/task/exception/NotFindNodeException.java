/*
 * Unchecked exception whose constructors forward message and cause to RuntimeException, so
 * throwing it needs no throws clause.
 */
package com.taobao.message.tree.task.exception;

public class NotFindNodeException extends RuntimeException{
    public NotFindNodeException() {
        super();
    }

    public NotFindNodeException(String msg) {
        super(msg);
    }

    public NotFindNodeException(String msg, Throwable e) {
        super(msg, e);
    }

    public NotFindNodeException(Throwable e) {
        super(e);
    }
}
