/* Stand-in for the mini-app kit's file cache (outside SDK): each value is a file, named by its key's hash, under
 * the app's cache folder. */
package com.alibaba.triver.kit.api.cache;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileResourceCache implements IResourceCache {
    private static final FileResourceCache sInstance = new FileResourceCache();

    public static FileResourceCache getInstance() {
        return sInstance;
    }

    private File fileOf(String key) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context == null || key == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "triver_file_cache");
        dir.mkdirs();
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @Override
    public synchronized String getCache(String key) {
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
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

    @Override
    public synchronized void saveCache(String key, String value) {
        File file = fileOf(key);
        if (file == null || value == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized void removeCache(String key) {
        File file = fileOf(key);
        if (file != null) {
            file.delete();
        }
    }
}
