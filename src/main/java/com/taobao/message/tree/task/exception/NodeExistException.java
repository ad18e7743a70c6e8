/*
 * Unchecked exception whose constructors forward message and cause to RuntimeException, so
 * throwing it needs no throws clause.
 */
package com.taobao.message.tree.task.exception;

public class NodeExistException extends RuntimeException{

    public NodeExistException() {
        super();
    }

    public NodeExistException(String msg) {
        super(msg);
    }

    public NodeExistException(String msg, Throwable e) {
        super(msg, e);
    }

    public NodeExistException(Throwable e) {
        super(e);
    }
}
