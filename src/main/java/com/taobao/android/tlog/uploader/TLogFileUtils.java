/*
 * Copies one file to another path, making up to three attempts. Each attempt creates any missing
 * parent directories and the target, then moves bytes channel to channel until the source size is
 * reached. A failed attempt deletes the partial target, and the third failure throws with both
 * paths and the last cause.
 */
package com.taobao.android.tlog.uploader;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class TLogFileUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * <p>复制文件</p>
     *
     * @param src 文件
     * @param destFile 目标文件路径
     * @return 目标文件
     * @exception Exception 三次尝试均失败时抛出
     */
    public static File copyFile(File src, File destFile) throws Exception {
        IpChange change = TLogFileUtils.$ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (File)change.ipc$dispatch("copyFile.(Ljava/io/File;Ljava/io/File;)Ljava/io/File;", new Object[]{src, destFile});
        }

        FileChannel srcFileCh = null;
        FileChannel destFileCh = null;
        // Attempts 0 and 1 swallow their failure and loop; attempt 2 rethrows, and a successful
        // attempt leaves through the break.
        for (int retryCount = 0; retryCount < 3; retryCount++) {
            try {
                if (!destFile.exists()) {
                    File parentFile = destFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    destFile.createNewFile();
                }
                srcFileCh = new FileInputStream(src).getChannel();
                // Opening an output stream truncates any existing target, so a retry starts from
                // an empty file.
                destFileCh = new FileOutputStream(destFile).getChannel();
                long size = srcFileCh.size();
                long position = 0;
                // transferTo may move fewer bytes than asked, so this loops; a 10-byte source
                // copied as 6 and then 4 bytes ends at position 10. An empty source skips the loop
                // and leaves an empty target.
                while (position < size) {
                    long transferred = srcFileCh.transferTo(position, size - position, destFileCh);
                    // A zero result would loop forever, so it is treated as a failed attempt.
                    if (transferred <= 0) {
                        throw new Exception("Incomplete copy: " + position + " of " + size + " bytes");
                    }
                    position += transferred;
                }
                break;
            } catch (Exception e) {
                destFile.delete();
                if (retryCount == 2) {
                    throw new Exception(
                            "Failed to copy file" + "[src=" + src.getAbsolutePath() + ", dest=" + destFile.getAbsolutePath() + "]", e);
                }
            } finally {
                if (null != srcFileCh) {
                    srcFileCh.close();
                }
                if (null != destFileCh) {
                    destFileCh.close();
                }
            }
        }
        return destFile;
    }
}
