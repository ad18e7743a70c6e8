package com.taobao.sns.dynamic.dao;

import java.io.File;

/**
 * A patch package found in the local patch folder; isChecked turns true once the current config
 * still lists it, and unchecked ones are deleted.
 */
public class LocalApkFile {
    public File file;
    public boolean isChecked;

    public LocalApkFile(File file, boolean isChecked) {
        this.file = file;
        this.isChecked = isChecked;
    }
}
