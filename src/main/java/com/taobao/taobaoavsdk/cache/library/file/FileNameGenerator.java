package com.taobao.taobaoavsdk.cache.library.file;

/**
 * Gives the name of the cache file of a video URL.
 */
public interface FileNameGenerator {

    String generate(String url);
}
