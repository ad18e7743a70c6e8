package com.selrovel.idl.common;

/**
 * The logger used until one is set: errors to standard error, the rest to standard output.
 */
public class StdoutLogger implements Logger {

    @Override
    public void debug(String message) {
        System.out.println(message);
    }

    @Override
    public void info(String message) {
        System.out.println(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        System.err.println(message);
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
