package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Dec7zUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@Api
public class UCMCoreDownloader {
    static Downloader.Task currentTask;
    static Runnable resumeTask, abortTask;
    static boolean verbose = false;
    private static boolean aborted = false;

    /**
     * Extracts the archive into the directory, creating a marker file before
     * and another after the extraction. 7z archives are decoded natively,
     * everything else is unzipped.
     */
    static void access$4000(Context context, File archive, String directory) throws Exception {
        // The start marker is written before extraction and the finish marker only after it
        // succeeds. A start marker without a finish marker means extraction was interrupted or
        // failed.
        new File(directory, "c34d62af061f389f7e4c9f0e835f7a54").createNewFile();
        String archivePath = archive.getAbsolutePath();
        // Case-insensitive, so ".7Z" also goes to the native decoder.
        if (archivePath.toLowerCase().endsWith(".7z")) {
            try {
                // Statistic failures are ignored so they never stop extraction.
                IWaStat.WaStat.stat("sdk_dec7z");
            } catch (Exception e) {
            }
            // The native library must be loaded before Dec7zUtil.dec is called.
            Dec7zUtil.loadDec7zLibrary(context);
            try {
                IWaStat.WaStat.stat("sdk_dec7z_ls");
            } catch (Exception e) {
            }
            int result = Dec7zUtil.dec(archivePath, directory);
            // A nonzero decoder result throws before the finish marker is written.
            if (result != 0) throw new RuntimeException("Error on 7z decoding:" + result);
            try {
                IWaStat.WaStat.stat("sdk_dec7z_s");
            } catch (Exception e) {
            }
        } else {
            try {
                IWaStat.WaStat.stat("sdk_decz");
            } catch (Exception e) {
            }
            unzip(archive, directory);
            try {
                IWaStat.WaStat.stat("sdk_decz_s");
            } catch (Exception e) {
            }
        }
        new File(directory, "95b70b3ec9f6407a92becf890996088d").createNewFile();
    }

    /**
     * Reports a statistic and ignores any failure.
     */
    static void access$4600(String key) {
        try {
            IWaStat.WaStat.stat(key);
        } catch (Exception e) {
        }
    }

    static Downloader.Task access$5300() {
        // Clears the current task and always returns null.
        currentTask = null;
        return null;
    }

    /**
     * Check if extracting is started. Note: the result maybe inaccurate
     * sometimes; eg, if the last extracting got a serious crash, which was
     * terminated exceptionally.
     */
    public static boolean isExtractStarted(String directory) {
        return new File(directory, "c34d62af061f389f7e4c9f0e835f7a54").exists();
    }

    /**
     * Check the extraction completeness.
     */
    public static boolean isExtractFinished(String directory) {
        return new File(directory, "95b70b3ec9f6407a92becf890996088d").exists();
    }

    /**
     * Download the url and extract the contents to the directory. Note: only one
     * task is supposed to running at the same time.
     * 
     * @throws Exception
     *             if there is another task running.
     */
    public static void downloadAndExtract(Context context, final String zip_url, final String directory,
            final ValueCallback<Void> after_unzip, final ValueCallback<String> result_callback,
            final ValueCallback<String> progress_callback) throws Exception {
        if (currentTask != null) throw new Exception("Another task is running. url:" + currentTask.getUrl());
        try {
            IWaStat.WaStat.stat("sdk_ucm");
        } catch (Exception e) {
        }
        // Removing the finish marker first makes isExtractFinished report false until this
        // download has been extracted.
        try {
            (new File(directory, "95b70b3ec9f6407a92becf890996088d")).delete();
        } catch (Exception e) {
        }
        // Clears an earlier abort so resume works for the new task.
        aborted = false;
        // If createTask throws, currentTask keeps its previous value. Resumable mode lets a
        // partial download of the same url continue.
        currentTask = Downloader.createTask(zip_url, new b(zip_url, context,
                directory, after_unzip, result_callback, progress_callback),
                new e(), true);
    }

    static final void unzip(File zip, String directory) throws Exception {
        BufferedOutputStream dest = null;
        ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zip)));
        try {
        // The trailing separator stops sibling directories from passing the prefix check. With
        // rootPath "/data/x/", "/data/xy/a/" is rejected.
        String rootPath = new File(directory).getCanonicalPath() + File.separator;
        ZipEntry entry;
        while ((entry = zipIs.getNextEntry()) != null) {
            if (verbose) {
                new StringBuilder("unzip = ").append(entry);
            }
            int count;
            byte data[] = new byte[4096];
            String entryName = entry.getName();
            File destFile = new File(directory + "/" + entryName);
            // skip entries that would land outside the target directory
            if (!(destFile.getCanonicalPath() + File.separator).startsWith(rootPath)) {
                continue;
            }
            // Names ending in "/" or "\\" are directories. They are created and skipped, and no
            // bytes are written.
            if (entryName.endsWith("/") || entryName.endsWith("\\")) {
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                continue;
            }
            // Parents may be missing when the archive has no entries for its directories.
            File parentFile = new File(destFile.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // write the current file to disk
            FileOutputStream fos = new FileOutputStream(destFile);
            dest = new BufferedOutputStream(fos, 4096);

            // read and write until last byte is encountered
            while ((count = zipIs.read(data, 0, 4096)) != -1) {
                dest.write(data, 0, count);
            }
            dest.flush();
            dest.close();
        }
        } finally {
            if (dest != null) {
                try {
                    dest.close();
                } catch (Exception e) {
                }
            }
            zipIs.close();
        }
        // dest is set only when a file is written, so an archive holding only directories or
        // skipped entries also fails here.
        if (dest == null) throw new Exception(
                "No entry exists in zip file. Make sure specify a valid zip file url.");
    }

    /**
     * Pause the current running task.
     */
    public static void pause() {
        if (currentTask != null) currentTask.pause();
    }

    /**
     * Resume the pending task or the current downloading task, unless aborted.
     */
    public static void resume() {
        // After abort, resume does nothing until downloadAndExtract starts a new task.
        if (!aborted) {
            // A pending resumeTask takes precedence over resuming the download itself.
            if (resumeTask != null) {
                resumeTask.run();
            } else if (currentTask != null) currentTask.resume();
        }
    }

    /**
     * Pause the current task, run the pending abort work and mark as aborted.
     */
    public static void abort() {
        pause();
        // abortTask must be non-null whenever resumeTask is, because it is run without a check.
        if (resumeTask != null) {
            currentTask = null;
            resumeTask = null;
            abortTask.run();
            abortTask = null;
        }
        // Set even when no task exists, which blocks resume until the next downloadAndExtract.
        aborted = true;
    }

    /**
     * Abort and drop the current task and run any remaining abort work.
     */
    public static void delete() {
        // abort() may already have cleared currentTask and abortTask; the checks below handle
        // whatever remains.
        abort();
        if (currentTask != null) {
            // Unlike abort(), this also aborts the download task itself.
            currentTask.abort();
            currentTask = null;
        }
        if (abortTask != null) {
            abortTask.run();
            abortTask = null;
        }
    }
}
