package com.taobao.taobaoavsdk.cache.library;

/**
 * A failure of the video cache: its store could not be read or written.
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("Error of the video cache", cause);
    }
}
