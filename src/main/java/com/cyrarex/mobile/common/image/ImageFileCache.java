/*
 * Contract for a string-keyed byte-array file cache with clearing, closing and size reporting.
 */
package com.cyrarex.mobile.common.image;

public interface ImageFileCache {

    byte[] read(final String key);
    boolean write(final String key, byte[] data);
    void clear();
    void close();
    long getCacheSize();
}
