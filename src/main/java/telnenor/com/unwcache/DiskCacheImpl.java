/*
 * Stores string values as UTF-8 files, one file per key, in a folder named after the cache under
 * the app's files directory. Both methods are synchronized on the instance, so one cache object
 * serialises its reads and writes. Two instances with the same name share the folder but not the
 * lock.
 */
package telnenor.com.unwcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IDiskCache;

public class DiskCacheImpl implements IDiskCache {
    private final String mName;

    public DiskCacheImpl(String name) {
        mName = name;
    }

    private File fileOf(String key) {
        File dir = new File(UNWManager.getInstance().application.getFilesDir(), "unw_disk_" + mName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The hex hash prefix keeps apart keys that clean to the same name: "a/b" and "a:b" both
        // become "a_b" but differ in hashCode.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    @Override
    public synchronized void putDataToDisk(String key, String value) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        // A null value deletes the entry, so a later read gives null.
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }

    @Override
    public synchronized Object getDataFromDisk(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Loops because a single read may return fewer bytes than asked for.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
