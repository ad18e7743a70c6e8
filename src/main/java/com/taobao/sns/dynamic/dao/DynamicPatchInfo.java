package com.taobao.sns.dynamic.dao;

import java.io.File;

/**
 * A downloaded patch package: the file and its full path.
 */
public class DynamicPatchInfo {
    public File file;
    public String path;

    public DynamicPatchInfo(File file) {
        this.file = file;
        this.path = file.getAbsolutePath();
    }
}
