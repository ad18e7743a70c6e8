package com.taobao.accs;

/**
 * Thrown when a push-channel client cannot be set up or found.
 */
public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
