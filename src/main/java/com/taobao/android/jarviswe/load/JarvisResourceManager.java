/*
 * Manages the on-disk cache of Jarvis scene and layer configuration files under the app files
 * directory, fetching missing ones through the MRT download service. Each file is stored in its
 * type's folder under its md5 as the file name. A cached file is used only if its MD5 digest
 * matches that name; otherwise it is deleted and downloaded again, which blocks the caller for up
 * to 20 seconds. cleanResourceFile prunes a type folder down to a given set of md5 names, and
 * cleanAllJarvisFileIfNeed wipes the whole root once it passes a size limit. Callers share one
 * lazily created instance from getInstance.
 */
package com.taobao.android.jarviswe.load;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.mrt.MRTServiceManager;
import com.taobao.mrt.service.DownloadService;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.Md5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JarvisResourceManager {
    public static transient volatile IpChange $ipChange;

    /**
     * Selects the cache subfolder: layer configs go to layerConfig and scene configs to
     * sceneConfig.
     */
    public enum JarvisResourceType {
        RESOURCE_SCENE_CONFIG,
        RESOURCE_LAYER_CONFIG;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(JarvisResourceType jarvisResourceType, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/jarviswe/load/JarvisResourceManager$JarvisResourceType"));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Size limit for the whole root folder: 104857600 = 100 × 1024 × 1024 bytes, that is 100 MiB.
     */
    private static final long MAX_FILE_SIZE = 104857600;
    private static final String ROOT_DIRECTORY_NAME = "jarvis";
    private static final String CONFIG_DIRECTORY_NAME = "sceneConfig";
    private static final String LAYER_CONFIG_DIRECTORY_NAME = "layerConfig";
    private static final String TAG = "Downloader";
    /**
     * The path fields below read JarvisEngine's context when the instance is constructed, so the
     * engine must have a context before the first getInstance call.
     */
    private static JarvisResourceManager instance;
    /**
     * Resolves to <filesDir>/jarvis/. The two subfolders below are <filesDir>/jarvis/sceneConfig/
     * and <filesDir>/jarvis/layerConfig/, each ending in a separator so an md5 can be appended
     * directly.
     */
    private String rootCachePath = JarvisEngine.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + ROOT_DIRECTORY_NAME + File.separator;
    private String configCachePath = this.rootCachePath + CONFIG_DIRECTORY_NAME + File.separator;
    private String layerConfigCachePath = this.rootCachePath + LAYER_CONFIG_DIRECTORY_NAME + File.separator;

    private JarvisResourceManager() {
    }

    /**
     * The static synchronized modifier and the inner class lock guard the same monitor, so
     * concurrent first calls still create only one instance.
     */
    public static synchronized JarvisResourceManager getInstance() {
        JarvisResourceManager jarvisResourceManager;
        synchronized (JarvisResourceManager.class) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                jarvisResourceManager = (JarvisResourceManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/jarviswe/load/JarvisResourceManager;", new Object[0]);
            } else {
                if (instance == null) {
                    instance = new JarvisResourceManager();
                }
                jarvisResourceManager = instance;
            }
        }
        return jarvisResourceManager;
    }

    /**
     * Sums file lengths recursively through subfolders. listFiles returns null for a missing path
     * or a non-directory, which makes the loop throw, so callers wrap this call in a catch.
     */
    private long getFolderSize(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFolderSize.(Ljava/io/File;)J", new Object[]{this, file})).longValue();
        }
        long size = 0;
        for (File aFileList : file.listFiles()) {
            if (aFileList.isFile()) {
                size += aFileList.length();
            } else {
                size += getFolderSize(aFileList);
            }
        }
        return size;
    }

    public void cleanAllJarvisFileIfNeed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cleanAllJarvisFileIfNeed.()V", new Object[]{this});
            return;
        }
        try {
            File rootFile = new File(this.rootCachePath);
            // A missing root throws inside getFolderSize and is caught, so nothing is deleted. At
            // exactly 100 MiB the folder is kept, because the test is strictly greater.
            if (getFolderSize(rootFile) > MAX_FILE_SIZE) {
                FileUtil.deleteFile(rootFile);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Deletes each entry in the type's folder whose name is not in remoteMd5List. Matching is
     * exact and case-sensitive, so a file named with upper-case hex is removed if the list holds
     * lower-case. A null type or a missing folder throws inside the try and is caught, deleting
     * nothing.
     */
    public void cleanResourceFile(JarvisResourceType type, List<String> remoteUrlList, List<String> remoteMd5List) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cleanResourceFile.(Lcom/taobao/android/jarviswe/load/JarvisResourceManager$JarvisResourceType;Ljava/util/List;Ljava/util/List;)V", new Object[]{this, type, remoteUrlList, remoteMd5List});
            return;
        }
        try {
            File rootFile = null;
            if (type == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
                rootFile = new File(this.layerConfigCachePath);
            } else if (type == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
                rootFile = new File(this.configCachePath);
            }
            for (File aFileList : rootFile.listFiles()) {
                if (!remoteMd5List.contains(aFileList.getName())) {
                    aFileList.delete();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the file's text, or null when type is null, no download service exists, the download
     * fails or times out, or the file cannot be read. md5 must not be null, because it is
     * lower-cased for the download outside any catch.
     */
    public String getResourceContent(final JarvisResourceType type, final String url, final String md5) {
        String cacheFilePath = null;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getResourceContent.(Lcom/taobao/android/jarviswe/load/JarvisResourceManager$JarvisResourceType;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, type, url, md5});
        }
        if (type == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
            cacheFilePath = this.layerConfigCachePath;
        } else if (type == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
            cacheFilePath = this.configCachePath;
        }
        if (cacheFilePath == null) {
            return null;
        }
        try {
            File cacheFile = new File(cacheFilePath + md5);
            if (cacheFile.exists()) {
                // Checks the digest before using the cached file: for example, a truncated file
                // whose hash differs from its name is deleted and fetched again below.
                if (Md5.md5Hex(cacheFile).equalsIgnoreCase(md5)) {
                    return readTextFile(cacheFile);
                }
                cacheFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The one-element array lets the anonymous callback write its outcome, since captured
        // locals must be effectively final.
        final boolean[] result = {false};
        final File dest = new File(cacheFilePath + md5);
        DownloadService downloader = MRTServiceManager.getInstance().getDownloadService();
        if (downloader != null) {
            final CountDownLatch signal = new CountDownLatch(1);
            // The expected md5 is passed to the downloader in lower case.
            downloader.downloadFile(url, md5.toLowerCase(), new DownloadService.DownloadCompletionCallback() {
                public static transient volatile IpChange $ipChange;

                // Sets the result for three cases. A failure or an exception gives false. A null
                // path or one equal to dest means the file is already in place. Otherwise the file
                // at path is copied to dest, the source is deleted, and the copy's success becomes
                // the result.
                public void onCompletion(boolean succeed, Exception e, String path) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onCompletion.(ZLjava/lang/Exception;Ljava/lang/String;)V", new Object[]{this, new Boolean(succeed), e, path});
                        return;
                    }
                    if (e != null || !succeed) {
                        result[0] = false;
                    } else if (path == null || path.equalsIgnoreCase(dest.getAbsolutePath())) {
                        result[0] = true;
                    } else {
                        File source = new File(path);
                        result[0] = FileUtil.copy(source, dest);
                        source.delete();
                    }
                    // Counts down in every branch, so the waiting caller resumes as soon as the
                    // download ends.
                    signal.countDown();
                }
            });
            try {
                // Waits at most 20 seconds, and the return value is ignored. On timeout result[0]
                // is still false unless the callback has already run, so the method returns null.
                // An interrupt is printed and handled the same way.
                signal.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        // Reads the file back from dest instead of using the callback's path. When no downloader
        // exists, result stays false and null is returned.
        if (result[0]) {
            return readTextFile(new File(cacheFilePath + md5));
        }
        return null;
    }

    /**
     * Rebuilds the text line by line with "\n" after each line, so "a\r\nb" becomes "a\nb\n" and
     * an empty file gives "". Any read error returns null. FileReader decodes with the platform
     * default charset.
     */
    private static String readTextFile(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("readTextFile.(Ljava/io/File;)Ljava/lang/String;", new Object[]{file});
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append("\n");
            }
        } catch (Exception e2) {
            // The finally block below still closes the reader before this null is returned.
            e2.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
