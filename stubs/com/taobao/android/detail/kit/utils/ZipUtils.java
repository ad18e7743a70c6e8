/* Stand-in for the detail kit's zip helper (outside SDK): unpacks the entries of a zip whose names end with a
 * suffix into a folder (by their bare file names) and answers the files written. */
package com.taobao.android.detail.kit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static List<File> unzip(String zipPath, String destDir, String suffix) throws IOException {
        List<File> files = new ArrayList<>();
        File dir = new File(destDir);
        dir.mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || (suffix != null && !name.endsWith(suffix))) {
                    continue;
                }
                File out = new File(dir, name);
                try (java.io.InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                files.add(out);
            }
        }
        return files;
    }
}
