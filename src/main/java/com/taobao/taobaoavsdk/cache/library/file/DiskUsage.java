package com.taobao.taobaoavsdk.cache.library.file;

import java.io.File;
import java.io.IOException;

/**
 * Decides what stays in the video cache: told each time a cache file is used.
 */
public interface DiskUsage {

    void touch(File file) throws IOException;
}
