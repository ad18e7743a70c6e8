package com.taobao.taobaoavsdk.cache.library;

/**
 * The store of a cached video: bytes are appended as they download and read back at any offset;
 * complete() marks the whole video as stored.
 */
public interface Cache {

    int available() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();

    boolean isReady();
}
