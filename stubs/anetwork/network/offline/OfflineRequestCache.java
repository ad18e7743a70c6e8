/* Stand-in for the network SDK's OfflineRequestCache (outside SDK): stores requests kept while offline, one file a
   key under <root dir>/offline_request (the app's files dir when no root is given). */
package anetwork.network.offline;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class OfflineRequestCache {

    private static final String DIR_NAME = "offline_request";

    private final File dir;

    public OfflineRequestCache(Context context, String rootDir) {
        File root = rootDir != null && rootDir.length() > 0 ? new File(rootDir)
                : (context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")));
        dir = new File(root, DIR_NAME);
        dir.mkdirs();
    }

    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            return new File(dir, key);
        }
    }

    public synchronized boolean put(String key, byte[] data) {
        if (key == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized byte[] get(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public synchronized String[] getAllKey() {
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        String[] keys = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                keys[i] = URLDecoder.decode(names[i], "UTF-8");
            } catch (Exception e) {
                keys[i] = names[i];
            }
        }
        return keys;
    }
}
