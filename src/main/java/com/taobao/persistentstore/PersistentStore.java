/*
 * Stores byte arrays as files under one root directory, one file per key, with keys sorted into
 * group subdirectories. Each operation builds the path root/group/MD5(key), using default_store
 * when the group is null or empty, and passes it to FileAccesser to read, write, check or delete.
 * The root path, the context and a map of per-path lock objects are static state that init sets on
 * the first getInstance call. store and load synchronize on the lock for their path so that reads
 * and writes of one file never overlap. Each method other than the constructor first checks the
 * static $ipChange hook and, when it is set, forwards the call through ipc$dispatch instead of
 * running its own body.
 */
package com.taobao.persistentstore;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersistentStore {
    /**
     * When non-null, each method passes its signature string and arguments to this object's
     * ipc$dispatch and returns that result instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final String DEFAULT_GROUP = "default_store";
    private static final String ROOT_DIR = "persistent_store";
    private static final String TAG = "PersistentStore";
    private static Context mContext;
    /**
     * Maps a full file path to the object whose monitor guards that file; shared by every caller
     * because it is static.
     */
    private static volatile Map<String, ReadAndWriteMarket> mLocks;
    /**
     * Absolute root directory ending in persistent_store; keeps its empty default until init runs
     * with a non-null context.
     */
    private static String mPath = "";
    /**
     * Volatile so the unlocked null check in getInstance sees a fully published instance.
     */
    private static volatile PersistentStore mSelf;

    /**
     * Runs once, from inside getInstance's lock; a null context leaves all fields at their
     * defaults.
     */
    private static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context != null) {
                mContext = context.getApplicationContext();
                // Prefers the app's external files directory and falls back to internal storage
                // when none is available, for example /…/files/persistent_store.
                if (mContext.getExternalFilesDir(null) != null) {
                    mPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + ROOT_DIR;
                } else {
                    mPath = mContext.getFilesDir().getAbsolutePath() + File.separator + ROOT_DIR;
                }
                mLocks = new ConcurrentHashMap();
            }
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
    }

    private PersistentStore() {
    }

    public static PersistentStore getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PersistentStore) ipChange.ipc$dispatch("getInstance.(Landroid/content/Context;)Lcom/taobao/persistentstore/PersistentStore;", new Object[]{context});
        } else if (mSelf == null) {
            synchronized (PersistentStore.class) {
                if (mSelf == null) {
                    init(context);
                    mSelf = new PersistentStore();
                }
            }
            return mSelf;
        } else {
            return mSelf;
        }
    }

    public boolean isExist(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null group selects the default_store directory.
            return isExist(null, key);
        }
        return ((Boolean) ipChange.ipc$dispatch("isExist.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
    }

    public boolean isExist(String group, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isExist.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, group, key})).booleanValue();
        } else if (FileAccesser.hasFile(group == null || group.length() == 0 ? mPath + File.separator + "default_store" + File.separator + MD5(key) : mPath + File.separator + group + File.separator + MD5(key))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean store(String key, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return store(null, key, data);
        }
        return ((Boolean) ipChange.ipc$dispatch("store.(Ljava/lang/String;[B)Z", new Object[]{this, key, data})).booleanValue();
    }

    public boolean store(String group, String key, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("store.(Ljava/lang/String;Ljava/lang/String;[B)Z", new Object[]{this, group, key, data})).booleanValue();
        } else if (key == null || key.length() == 0) {
            return false;
        } else {
            // The file name is the 32-character hex MD5 of the key, so any key string becomes a
            // valid file name, giving a path such as root/default_store/<hash>.
            String fileName = MD5(key);
            String path;
            if (group == null || group.length() == 0) {
                path = mPath + File.separator + "default_store" + File.separator + fileName;
            } else {
                path = mPath + File.separator + group + File.separator + fileName;
            }
            // one lock object per file path
            if (mLocks.get(path) == null) {
                synchronized (this) {
                    if (mLocks.get(path) == null) {
                        mLocks.put(path, new ReadAndWriteMarket());
                    }
                }
            }
            boolean written;
            // Serializes this write against any load or store on the same path; different paths
            // proceed in parallel.
            synchronized (mLocks.get(path)) {
                ByteBuffer byteBuffer;
                try {
                    byteBuffer = ByteBuffer.wrap(data);
                } catch (OutOfMemoryError unused) {
                    // A failure while wrapping the data is reported as a failed store instead of
                    // being thrown to the caller.
                    return false;
                }
                try {
                    written = FileAccesser.write(path, byteBuffer);
                } catch (NotEnoughSpace e) {
                    // The log shows the hashed file name, not the key.
                    Log.e("PersistentStore", e.getMessage() + " to store " + fileName);
                    return false;
                }
            }
            // Returns FileAccesser.write's own result.
            return written;
        }
    }

    public byte[] load(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return load(null, key);
        }
        return (byte[]) ipChange.ipc$dispatch("load.(Ljava/lang/String;)[B", new Object[]{this, key});
    }

    public byte[] load(String group, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (byte[]) ipChange.ipc$dispatch("load.(Ljava/lang/String;Ljava/lang/String;)[B", new Object[]{this, group, key});
        } else if (key == null || key.length() == 0) {
            return null;
        } else {
            String fileName = MD5(key);
            String path;
            if (group == null || group.length() == 0) {
                path = mPath + File.separator + "default_store" + File.separator + fileName;
            } else {
                path = mPath + File.separator + group + File.separator + fileName;
            }
            if (mLocks.get(path) == null) {
                synchronized (this) {
                    if (mLocks.get(path) == null) {
                        mLocks.put(path, new ReadAndWriteMarket());
                    }
                }
            }
            // Holds the same per-path monitor as store, so a read never sees a write on that path
            // in progress.
            synchronized (mLocks.get(path)) {
                return FileAccesser.read(path);
            }
        }
    }

    public boolean delete(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return delete(null, key);
        }
        return ((Boolean) ipChange.ipc$dispatch("delete.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
    }

    public boolean delete(String group, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("delete.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, group, key})).booleanValue();
        } else if (group == null || group.length() == 0) {
            // Deletion does not take the per-path lock.
            return FileAccesser.delete(mPath + File.separator + "default_store" + File.separator + MD5(key));
        } else {
            return FileAccesser.delete(mPath + File.separator + group + File.separator + MD5(key));
        }
    }

    public boolean deleteDir() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return deleteDir(null);
        }
        return ((Boolean) ipChange.ipc$dispatch("deleteDir.()Z", new Object[]{this})).booleanValue();
    }

    public boolean deleteDir(String group) {
        boolean deleted;
        boolean allDeleted;
        String dirPath;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null or empty group maps to default_store, matching the paths store uses.
            if (group == null || group.length() == 0) {
                dirPath = mPath + File.separator + "default_store";
            } else {
                dirPath = mPath + File.separator + group;
            }
            File file = new File(dirPath);
            if (!file.exists()) {
                // A missing directory counts as failure, not as already deleted.
                return false;
            }
            String[] list = file.list();
            allDeleted = true;
            // Once one deletion fails, the && short-circuits, so no later file in the loop is
            // attempted.
            for (String fileName : list) {
                if (allDeleted && FileAccesser.delete(dirPath + File.separator + fileName)) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
            // The directory itself is removed only if every child was deleted first; any failure
            // returns false.
            deleted = (!allDeleted || !file.delete()) ? false : true;
            return deleted;
        }
        return ((Boolean) ipChange.ipc$dispatch("deleteDir.(Ljava/lang/String;)Z", new Object[]{this, group})).booleanValue();
    }

    public boolean deleteAll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("deleteAll.()Z", new Object[]{this})).booleanValue();
        }
        File file = new File(mPath);
        if (!file.exists()) {
            return false;
        }
        // Each entry is tried in turn; subdirectories are treated as group names and cleared
        // through deleteDir.
        String[] list = file.list();
        boolean success = true;
        for (String name : list) {
            File child = new File(mPath + File.separator + name);
            if (child.isDirectory()) {
                // As in deleteDir, after the first failure the remaining entries are skipped and
                // the result stays false.
                if (success && deleteDir(name)) {
                    success = true;
                } else {
                    success = false;
                }
            } else if (success && FileAccesser.delete(child.getAbsolutePath())) {
                success = true;
            } else {
                success = false;
            }
        }
        // The root directory itself is kept; only its contents are removed.
        return success;
    }

    /**
     * Instances serve only as monitors for synchronized blocks, one per file path in mLocks.
     */
    public class ReadAndWriteMarket {
        public static transient volatile IpChange $ipChange;
        public volatile int read;
        public volatile int write;
    }

    /**
     * Hashes the key's bytes in the platform default charset; returns null if the MD5 algorithm is
     * unavailable.
     */
    public static String MD5(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(text.getBytes());
                return byteArrayToHex(instance.digest());
            } catch (NoSuchAlgorithmException unused) {
                return null;
            }
        } else {
            return (String) ipChange.ipc$dispatch("MD5.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{text});
        }
    }

    public static String byteArrayToHex(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("byteArrayToHex.([B)Ljava/lang/String;", new Object[]{bytes});
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Each byte becomes two characters, so a 16-byte MD5 digest yields 32 uppercase hex
        // characters.
        char[] hexChars = new char[(bytes.length * 2)];
        int index = 0;
        for (byte b : bytes) {
            int next = index + 1;
            // The & 15 mask is needed because the byte is sign-extended first: for b = -1 (0xFF),
            // b >>> 4 is 0x0FFFFFFF, and masking leaves 15, giving 'F'.
            hexChars[index] = hexDigits[(b >>> 4) & 15];
            index = next + 1;
            // The low nibble follows the high one, so 0x3C becomes "3C".
            hexChars[next] = hexDigits[b & 15];
        }
        return new String(hexChars);
    }
}
