package com.taobao.persistentstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件读写: the file operations of PersistentStore. A write goes to a temporary file first and replaces the
 * old file only when it is complete.
 */
public class FileAccesser {

    public static boolean hasFile(String path) {
        return new File(path).isFile();
    }

    /**
     * Writes data to path (making its folders).
     *
     * @throws NotEnoughSpace when the disk has less room than the data needs
     */
    public static boolean write(String path, ByteBuffer data) throws NotEnoughSpace {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        if (dir != null && dir.getUsableSpace() < data.remaining()) {
            throw new NotEnoughSpace("not enough space");
        }
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            FileChannel channel = out.getChannel();
            while (data.hasRemaining()) {
                channel.write(data);
            }
            out.getFD().sync();
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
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

    /** The file's bytes, or null when it is missing or unreadable. */
    public static byte[] read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException | OutOfMemoryError e) {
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

    /** Deletes the file; true when it is gone (or was not there). */
    public static boolean delete(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
