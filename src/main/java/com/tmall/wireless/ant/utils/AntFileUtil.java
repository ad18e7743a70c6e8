/*
 * Stores app data on device storage: byte arrays through writeFile and readFile, and serialized
 * objects through persistentObject and restoreObject. Every path is resolved by getStorageFilesDir
 * from the shared static sContext, which must be set before any call. That lookup prefers the
 * app's external files directory and falls back to internal files. persistentObject writes a
 * ".tmp" file first, copies it to the final name with copyFile, and keeps the copy only when the
 * lengths match; restoreObject reads the final file or else the ".tmp" one. The two object methods
 * are static synchronized and share the class lock, so a read never overlaps a write. Errors are
 * reported through AntTrackCommitUtils or AntLogUtils and come back as null or false rather than
 * as exceptions.
 */
package com.tmall.wireless.ant.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件存储
 * 
 */
public class AntFileUtil {
    
    /**
     * Application context used for every directory lookup; volatile so a value set on one thread
     * is seen by the others. While it is null, getStorageFilesDir returns null.
     */
    public static volatile Context sContext = null;
    
    private static final String TAG = "AntFileUtil";
    
    /**
     * Chunk size for readFile.
     */
    private static final int BUFF_SIZE = 4096;
    
    /**
     * 获取外存储目录
     * 
     * @param dirName
     */
    private static File getStorageFilesDir(String dirName, boolean canUseExternal) {
        if (sContext == null) {
            AntLogUtils.info(TAG, "getExternalFilesDir sContext null");
            return null;
        }

        File dir = null;
        // 此方法用与获取应用程序二级目录，无需申请权限
        if (canUseExternal) {
            // External storage is taken when it is mounted or is built in (not removable);
            // otherwise, or when getExternalFilesDir gives null, the internal files directory is
            // used.
            if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !
                    Environment.isExternalStorageRemovable())) {
                dir = sContext.getExternalFilesDir(null);
            }
        }

        // 有外卡时存在外卡，无外卡时存在内存，逻辑由 Environment.getExternalStorageState()控制
        if (dir == null) {
            dir = sContext.getFilesDir();
        }

        if (null == dir) {
            AntLogUtils.info(TAG, "getExternalFilesDir path null");
            return null;
        }

        // dirName is appended as raw text, so it needs its own leading separator: base ".../files"
        // with dirName "/ant" gives ".../files/ant", while "ant" would give ".../filesant". mkdir
        // creates only this last level and its result is ignored, so an existing directory is
        // returned as is.
        String path = dir.getAbsolutePath() + dirName;
        dir = new File(path);
        dir.mkdir();
        return dir;
    }
    
    private static File getCacheFilesDir() {
        // Reads sContext without a null check; inside persistentObject a null context throws here
        // and the surrounding catch marks the write as failed.
        return sContext.getExternalCacheDir();
    }
    
    /**
     * 删除文件夹
     * 
     * @param dir
     * @return
     */
    @SuppressWarnings("unused")
    private static boolean deleteDir(File dir) {
        if (null == dir) {
            AntLogUtils.info(TAG, "deleteDir null");
            return false;
        }
        try {
            if (null != dir && dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        boolean success = deleteDir(new File(dir, children[i]));
                        if (!success) {
                            AntLogUtils.info(TAG, "deleteDir fail", "path", children[i]);
                            return false;
                        }
                    }
                }
                return dir.delete();
            } else {
                return dir.delete();
            }
        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
        }
        return false;
    }

    private static void copyFile(File src, File dst) {
        FileInputStream is = null;
        FileOutputStream os = null;

        try {
            // Any existing destination is removed first so the copy starts from an empty file.
            if (dst.exists()) {
                dst.delete();
            }
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length = 0;

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();

        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Uses Java serialization, so object and everything it references must be Serializable, or the
     * write fails and the final file is left untouched. The temp file goes in the external cache
     * directory, and in the storage directory when canWrite reports the cache location as not
     * writable.
     */
    public static synchronized void persistentObject(Object object, String dirName, String fileName) {
        long now = System.currentTimeMillis();
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;

        boolean success = true;
        File tmpFile = null;
        try {
            tmpFile = new File(getCacheFilesDir(), fileName + ".tmp");
            if(!tmpFile.canWrite()){
                AntLogUtils.info(TAG, "cache dir cannot write, use file menu");
                tmpFile = new File(getStorageFilesDir(dirName, true), fileName + ".tmp");
            }
            // A temp file left over from an earlier failed run is removed before writing.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            fos = new FileOutputStream(tmpFile);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(object);
            oos.flush();
            // Closing the object stream flushes its buffer into fos before fos is closed again in
            // finally.
            oos.close();
        } catch (Throwable e) {
            success = false;
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The old file is deleted and replaced only after serialization succeeded. A failed
            // copy keeps the temp file, which restoreObject then reads.
            if (success) {
                File file = new File(getStorageFilesDir(dirName, true), fileName);
                if (file.exists()) {
                    file.delete();
                }
                copyFile(tmpFile, file);
                // Length equality is the success check for copyFile: a match drops the temp file,
                // and a mismatch deletes the partial final file.
                if (file.exists() && file.length() == tmpFile.length()) {
                    tmpFile.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
            return;
        }
        
        try {
            AntLogUtils.info(TAG, "persistentObject end", "cost(ms)", String.valueOf(System.currentTimeMillis() - now));
        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
        }
    }

    /**
     * Reads back an object written by persistentObject under the same dirName and fileName. It
     * returns null when neither file exists or when reading or deserializing fails. The caller
     * must cast the result.
     */
    public synchronized static Object restoreObject(String dirName, String fileName) {
        long now = System.currentTimeMillis();

        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File file = new File(getStorageFilesDir(dirName, true), fileName);
            // Falls back to "<fileName>.tmp" in the same storage directory, the file a failed copy
            // leaves behind.
            if (!file.exists()) {
                file = new File(file.getPath() + ".tmp");
            }

            if (!file.exists()) {
                AntLogUtils.info(TAG, "restoreObject file not exist");
                return null;
            }
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            object = ois.readObject();
            ois.close();
        } catch (Throwable e) {
            AntTrackCommitUtils.commitAntProtectPoint(TAG, e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AntLogUtils.info(TAG, "restoreObject end", "cost(ms)", String.valueOf(System.currentTimeMillis() - now));
        }

        return object;
    }
    
    /**
     * Appends when append is true and replaces the file otherwise. Returns false on any error,
     * including a null content array, which throws inside the try.
     */
    public static boolean writeFile(String dirName, String fileName, byte[] content, boolean append, boolean canUseExternal) {
        boolean result = true;
        OutputStream os = null;
        try {
            File file = new File(getStorageFilesDir(dirName, canUseExternal), fileName);
            os = new FileOutputStream(file, append);
            os.write(content);
            os.flush();
            
        } catch (Throwable e) {
            AntLogUtils.exception(e);
            result = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    AntLogUtils.exception(e);
                }
            }
        }
        return result;
    }
    
    /**
     * Overwriting variant of writeFile.
     */
    public static boolean writeFile(String dirName, String fileName, byte[] content, boolean canUseExternal) {
        return writeFile(dirName, fileName, content, false, canUseExternal);
    }
    
    public static byte[] readFile(String dirName, String fileName, boolean canUseExternal) {
        
        // Empty names return null before any directory is created.
        if(TextUtils.isEmpty(dirName) || TextUtils.isEmpty(fileName)){
            return null;
        }
        
        File file = new File(getStorageFilesDir(dirName, canUseExternal), fileName);
        // A missing path and a directory both yield null, the same as a read error, so callers
        // cannot tell these cases apart.
        if(!file.exists() || !file.isFile()){
            return null;
        }

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFF_SIZE];
            int length = 0;
            // Accumulates 4 KB chunks in memory, so the whole file ends up in a single array.
            while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, length);
            }
            return bos.toByteArray();
        } catch (Throwable e) {
            AntLogUtils.exception(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                AntLogUtils.exception(e);
            }
        }
        return null;
    }
}
