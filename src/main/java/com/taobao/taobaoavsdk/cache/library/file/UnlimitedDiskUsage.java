/*
 * Disk usage policy with no limit. touch does nothing unless $ipChange is set, in which case the
 * call is only forwarded to it.
 */
package com.taobao.taobaoavsdk.cache.library.file;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {
    public static transient volatile IpChange $ipChange;

    @Override
    public void touch(File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("touch.(Ljava/io/File;)V", new Object[]{this, file});
        }
    }
}
