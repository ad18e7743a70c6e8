/*
 * Keeps string, byte, serialized-object and stream content in a size-capped DiskLruCache under a
 * per-app cache directory, keyed by caller-given item strings. DiskCacheParams picks the directory
 * and size at construction. init opens the cache once enough free space exists, and every other
 * operation acts on that open instance under mDiskCacheLock. Readers block on the lock's monitor
 * until init, or the init run inside clear, clears mDiskCacheStarting and calls notifyAll; writes,
 * removal, flush and close skip silently when no cache is open. Puts never overwrite, so an item
 * already present keeps its first content. When the static $ipChange hook is set, each method
 * forwards its arguments to ipc$dispatch and returns that result instead of running its own body.
 */
package com.taobao.pha.core.rescache.disk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class PackageCacheDiskLru implements IDiskCache {

    /**
     * Read at the top of each method; the instanceof test matches the declared type, so any
     * non-null value takes the dispatch path.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Built once in the constructor. init reads its directory and size, and after a failed open it
     * clears the directory so later init calls do not retry.
     */
    private DiskCacheParams mCacheParams;
    /**
     * Null until init opens it, and null again after clear's failed reopen, after close, or when
     * free space was too small; every operation treats null as no cache.
     */
    private DiskLruCache mDiskLruCache;
    /**
     * Guards mDiskLruCache and mDiskCacheStarting, and is also the monitor that readers wait on
     * until init signals.
     */
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so that reads arriving before the first init block rather than report a miss;
     * init sets it false.
     */
    private boolean mDiskCacheStarting = true;

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the cap used unless setDiskCacheSize supplies a positive
     * value before init.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
    /**
     * Every entry here is written and read through value slot 0 only.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final String TAG = "PackageCacheDiskLru";

    /**
     * Only resolves the cache directory; nothing touches disk until init.
     */
    public PackageCacheDiskLru(Context context, String uniqueName) {
        mCacheParams = new DiskCacheParams(context, uniqueName);
    }

    /**
     * Changes the size held in mCacheParams. It takes effect at the next init that opens the
     * cache, not on one already open, and DiskCacheParams drops zero or negative sizes.
     */
    public void setDiskCacheSize(int size) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDiskCacheSize.(I)V", new Object[]{this, new Integer(size)});
            return;
        }
        if (mCacheParams != null) {
            mCacheParams.setDiskCacheSize(size);
        }
    }

    /**
     * Opens the cache only when none is open or the current one is closed; a call while one is
     * open just repeats the signal to waiting readers.
     */
    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (diskCacheDir != null) {
                    // The directory must exist before its usable space is measured and before the
                    // cache opens in it; the mkdirs result is not checked.
                    if (!diskCacheDir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        diskCacheDir.mkdirs();
                    }
                    // Opening needs strictly more free bytes than the cap. With the default
                    // 10485760-byte cap and 8 MB free, nothing opens, mDiskLruCache stays null,
                    // reads return null or false and writes are skipped.
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            LogUtils.logi(TAG, "Disk cache initialized");
                        } catch (IOException e) {
                            // Nulling the directory makes every later init skip opening, so one
                            // failed open disables the cache for this instance.
                            mCacheParams.diskCacheDir = null;
                            LogUtils.loge(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Runs on the success, failure and no-space paths alike, so waiting readers wake and
            // then see either an open cache or null.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /**
     * Does not wait for init: if no cache is open yet the removal is skipped. Errors from remove
     * are printed and swallowed.
     */
    @Override
    public void removeOneItemFromDisk(String item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeOneItemFromDisk.(Ljava/lang/String;)V", new Object[]{this, item});
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.remove(item);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the string with the platform default charset through OutputStreamWriter. A null item
     * or data returns before taking the lock, and a put that arrives before init has opened the
     * cache is skipped rather than queued.
     */
    @Override
    public void putContentToDiskCache(String item, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putContentToDiskCache.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, item, data});
            return;
        }
        if (data == null || item == null) {
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                OutputStream out = null;
                try {
                    // An existing snapshot means the item is already stored; its stream is closed
                    // and the new data dropped, so with a stored first, putting b under the same
                    // key leaves a.
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(item);
                        // When edit returns null the put ends without writing or logging anything.
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            Writer writer = new OutputStreamWriter(out);
                            writer.write(data);
                            writer.flush();
                            // The writer is flushed before commit so that chars it still buffers
                            // reach the slot stream before the entry is committed.
                            editor.commit();
                            writer.close();
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        // Closes the slot stream again on every exit path, including when write or
                        // commit throws; an IOException from this second close is ignored.
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Same flow as the string overload, but writes the raw bytes with no charset conversion.
     */
    @Override
    public void putContentToDiskCache(String item, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putContentToDiskCache.(Ljava/lang/String;[B)V", new Object[]{this, item, data});
            return;
        }
        if (data == null || item == null) {
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                OutputStream out = null;
                try {
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(item);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            out.write(data);
                            out.flush();
                            editor.commit();
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Stores the stream's current contents via toByteArray; the passed stream is neither closed
     * nor reset. Here out is closed only by the finally block, after commit.
     */
    @Override
    public void putContentOutputStreamToDiskCache(String item, ByteArrayOutputStream byteArrayOutputStream) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putContentOutputStreamToDiskCache.(Ljava/lang/String;Ljava/io/ByteArrayOutputStream;)V", new Object[]{this, item, byteArrayOutputStream});
            return;
        }
        if (byteArrayOutputStream == null || item == null) {
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                OutputStream out = null;
                try {
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(item);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            out.write(byteArrayOutputStream.toByteArray());
                            out.flush();
                            editor.commit();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "Add Bytes Out Cache " + e);
                } catch (Exception e) {
                    LogUtils.loge(TAG, "Add Bytes Out Cache " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Stores the object with Java serialization, so it and all it references must be Serializable.
     * A NotSerializableException is an IOException, so it is logged and commit is never reached.
     */
    @Override
    public void putContentObjectToDiskCache(String item, Object picObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putContentObjectToDiskCache.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, item, picObject});
            return;
        }
        if (picObject == null || item == null) {
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                OutputStream out = null;
                try {
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(item);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);

                            ObjectOutputStream output = new ObjectOutputStream(out);
                            output.writeObject(picObject);
                            // Closing the object stream pushes its buffered bytes into out before
                            // commit; it also closes out, which the finally block then closes
                            // again.
                            output.close();

                            editor.commit();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns false without touching the cache for a null or empty item, when init found no room
     * or failed, or after close; otherwise the answer comes from DiskLruCache.exist.
     */
    @Override
    public boolean checkExistFromDisk(String item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkExistFromDisk.(Ljava/lang/String;)Z", new Object[]{this, item})).booleanValue();
        }
        // wait for disk cache init
        synchronized (mDiskCacheLock) {
            // Interrupts are swallowed and the loop continues, so a caller stays blocked until
            // init has run on some thread; init must be called for this wait to end.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null && !TextUtils.isEmpty(item)) {
                return mDiskLruCache.exist(item);
            }
        }
        return false;
    }

    /**
     * Deserializes what putContentObjectToDiskCache stored, leaving the cast to the caller.
     * Returns null on a miss, on an IOException, when the stored class cannot be found, or when no
     * cache is open.
     */
    @Override
    public Object getContentObjectFromDisk(String item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getContentObjectFromDisk.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, item});
        }
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                ObjectInputStream objectInputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        return null;
                    }
                    LogUtils.logd(TAG, "Disk cache hit");
                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        objectInputStream = new ObjectInputStream(inputStream);
                        return objectInputStream.readObject();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (objectInputStream != null) {
                            objectInputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Concatenates the entries for each item of urlSet, in list order, into one byte stream. One
     * miss or any read error discards everything and returns null, so a non-null result from an
     * open cache means every item was found. An empty list gives an empty non-null stream, and so
     * does an unopened or closed cache.
     */
    public ByteArrayOutputStream getContentFromDisk(List<String> urlSet) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ByteArrayOutputStream) ipChange.ipc$dispatch("getContentFromDisk.(Ljava/util/List;)Ljava/io/ByteArrayOutputStream;", new Object[]{this, urlSet});
        }
        boolean fileNotExist = false;
        ByteArrayOutputStream bytesOutResult = new ByteArrayOutputStream();
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                try {
                    for (String item: urlSet) {
                        LogUtils.logd(TAG, "Disk cache get snapshot start");
                        final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                        LogUtils.logd(TAG, "Disk cache get snapshot end");
                        if (snapshot == null) {
                            LogUtils.logd(TAG, "Disk cache not hit");
                            fileNotExist = true;
                            break;
                        }
                        LogUtils.logd(TAG, "Disk cache hit");
                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            // The read buffer is sized to the stored length, with 1024 used when
                            // that length is zero or negative. For entries of 3000 and 0 bytes the
                            // buffers are 3000 and 1024 bytes long; the loop reads until -1 either
                            // way.
                            int available = (int) snapshot.getLength(DISK_CACHE_INDEX);
                            if (available <= 0) {
                                available = 1024;
                            }
                            byte[] bytes = new byte[available];
                            int len;

                            LogUtils.logd(TAG, "Disk cache read start");
                            while ((len = inputStream.read(bytes)) != -1) {
                                bytesOutResult.write(bytes, 0, len);
                            }
                            LogUtils.logd(TAG, "Disk cache read end");
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                            // Nulling the reference keeps the finally block from closing this
                            // stream a second time, so only a stream left open by a thrown read
                            // gets closed there.
                            inputStream = null;
                        }
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                    // a read error makes the result unusable as well
                    fileNotExist = true;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
        return fileNotExist ? null : bytesOutResult;
    }

    /**
     * Reads the entry back as text with the platform default charset, mirroring the string put.
     * Returns null on a miss, on a read error, or when no cache is open.
     */
    @Override
    public String getContentFromDisk(String item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContentFromDisk.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, item});
        }
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                Reader reader = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(item);
                    if (snapshot == null) {
                        return null;
                    }
                    LogUtils.logd(TAG, "Disk cache hit");
                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        reader = new InputStreamReader(inputStream);
                        StringWriter writer = new StringWriter();

                        // The char buffer is sized from the stored byte length, with 1024 for a
                        // zero or negative length; reading continues until -1, so the size only
                        // changes how many passes it takes.
                        int available = (int) snapshot.getLength(DISK_CACHE_INDEX);
                        if (available <= 0) {
                            available = 1024;
                        }
                        char[] bytes = new char[available];
                        int len;
                        while ((len = reader.read(bytes)) != -1) {
                            writer.write(bytes, 0, len);
                        }
                        reader.close();
                        return writer.toString();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }

                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Deletes the cache files and reopens an empty cache in the same directory by calling init,
     * which can take mDiskCacheLock again because Java monitors are reentrant. Nothing happens
     * when no cache is open or it is already closed.
     */
    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                // Set here and cleared again by init within this same locked block, so other
                // threads only ever see it false afterwards.
                mDiskCacheStarting = true;
                try {
                    mDiskLruCache.delete();
                    LogUtils.logd(TAG, "Disk cache cleared");
                } catch (IOException e) {
                    LogUtils.loge(TAG, "clearCache - " + e);
                }
                // Nulling before init lets init's null check pass even if delete failed, so a
                // fresh open is attempted in every case.
                mDiskLruCache = null;
                init();
            }
        }
    }

    /**
     * Asks the open cache to write out its pending state; skipped with no cache open, and errors
     * are only logged.
     */
    public void flush() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("flush.()V", new Object[]{this});
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                    LogUtils.logd(TAG, "Disk cache flushed");
                } catch (IOException e) {
                    LogUtils.loge(TAG, "flush - " + e);
                }
            }
        }
    }

    /**
     * After close, mDiskLruCache is null and mDiskCacheStarting stays false, so reads return at
     * once with null or false until init reopens. If close throws, the reference is kept.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                        LogUtils.logd(TAG, "Disk cache closed");
                    }
                } catch (IOException e) {
                    LogUtils.loge(TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * File.getUsableSpace reports 0 when the path names no partition, so a directory that mkdirs
     * could not create leaves the cache unopened.
     */
    private long getUsableSpace(File path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getUsableSpace.(Ljava/io/File;)J", new Object[]{this, path})).longValue();
        }
        return path.getUsableSpace();
    }


    /**
     * Holds the directory and size that init reads. diskCacheDir is public, and init writes null
     * into it after a failed open.
     */
    public static class DiskCacheParams {

        public static transient volatile IpChange $ipChange;
        public File diskCacheDir;
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

        /**
         * Resolves the directory at once, so the storage state at construction time decides
         * external versus internal.
         */
        public DiskCacheParams(Context context, String uniqueName) {
            diskCacheDir = getDiskCacheDir(context, uniqueName);

        }

        public void setDiskCacheSize(int diskCacheSize) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDiskCacheSize.(I)V", new Object[]{this, new Integer(diskCacheSize)});
                return;
            }
            // Zero and negative sizes are ignored, leaving the previous or default cap.
            if (diskCacheSize > 0) {
                this.diskCacheSize = diskCacheSize;
            }
        }

        public File getDiskCacheDir(Context context, String uniqueName) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (File) ipChange.ipc$dispatch("getDiskCacheDir.(Landroid/content/Context;Ljava/lang/String;)Ljava/io/File;", new Object[]{this, context, uniqueName});
            }
            String cachePath = null;

            // The external cache is chosen when the medium is mounted, or when external storage is
            // built in even if not mounted; only removable, unmounted storage falls back to the
            // internal cache dir.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !isExternalStorageRemovable()) {
                cachePath = getExternalCacheDir(context).getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            // uniqueName becomes a subdirectory: a uniqueName of pkg under cache path C gives
            // C/pkg, keeping caches with different names apart.
            return new File(cachePath + File.separator + uniqueName);
        }


        /**
         * Get the external app cache directory.
         *
         * @param context The context to use
         * @return The external cache dir
         */
        public File getExternalCacheDir(Context context) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (File) ipChange.ipc$dispatch("getExternalCacheDir.(Landroid/content/Context;)Ljava/io/File;", new Object[]{this, context});
            }
            File cacheFile = null;
            // context.getExternalCacheDir exists from API level 8; below that cacheFile stays null
            // and the path is built by hand.
            if (Build.VERSION.SDK_INT >= 8) {
                cacheFile = context.getExternalCacheDir();
            }

            // Build the external cache dir ourselves when the system gives none
            if (cacheFile == null) {
                // The built path is not created here; init's mkdirs on the subdirectory creates it
                // and any missing parents.
                final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
                cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            }
            return cacheFile;
        }

        /**
         * Check if external storage is built-in or removable.
         *
         */
        public boolean isExternalStorageRemovable() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isExternalStorageRemovable.()Z", new Object[]{this})).booleanValue();
            }
            // Asks the platform whether primary external storage is removable; getDiskCacheDir
            // treats a false answer as enough to pick external storage even when unmounted.
            return Environment.isExternalStorageRemovable();
        }
    }

}
