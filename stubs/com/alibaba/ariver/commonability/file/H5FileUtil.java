/* Stand-in for the mini-app file ability's H5FileUtil (outside SDK): writes a stream into a file (its folder made
 * when missing); false when the write fails. */
package com.alibaba.ariver.commonability.file;

import com.alibaba.ariver.commonability.file.io.H5IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class H5FileUtil {

    public static boolean copyToFile(InputStream in, File file) {
        FileOutputStream out = null;
        byte[] buf = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            buf = H5IOUtils.getBuf(4096);
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            H5IOUtils.returnBuf(buf);
            H5IOUtils.closeQuietly(out);
            H5IOUtils.closeQuietly(in);
        }
    }
}
