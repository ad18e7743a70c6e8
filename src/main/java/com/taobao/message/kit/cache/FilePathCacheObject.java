package com.taobao.message.kit.cache;

import java.io.File;
import java.io.Serializable;

/**
 * Cache entry that points to a resource saved on disk. When the cache drops the entry, the file
 * goes with it.
 */
public class FilePathCacheObject implements Serializable, Clearable {

    private static final long serialVersionUID = 1L;

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClear() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
