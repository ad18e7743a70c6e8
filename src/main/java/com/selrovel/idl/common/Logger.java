package com.selrovel.idl.common;

/**
 * Where the serialization library writes what it has to say.
 */
public interface Logger {

    void debug(String message);

    void info(String message);

    void error(String message, Throwable throwable);
}
