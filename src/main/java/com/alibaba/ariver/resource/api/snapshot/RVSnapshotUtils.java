package com.alibaba.ariver.resource.api.snapshot;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of page snapshots: a snapshot is the rendered markup of a page, kept in a file and
 * shown on the next start of the app's home page before the page renders.
 */
public class RVSnapshotUtils {

    /** A snapshot is usable when it is markup: not empty and starting with a tag. */
    public static boolean isValidSnapshot(String snapshot) {
        return !TextUtils.isEmpty(snapshot) && snapshot.trim().startsWith("<");
    }

    /**
     * The page path of a mini-app page url, the part after '#' without its query:
     * "https://host/index.html#pages/index/index?a=1" gives "pages/index/index"; null without '#'.
     */
    public static String getPagePathFromPageUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        int hash = pageUrl.indexOf('#');
        if (hash < 0) {
            return null;
        }
        String path = pageUrl.substring(hash + 1);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * Whether the page url is the app's home page: the page its start url opens, or, when the
     * start url names no page, a url without a page path.
     */
    public static boolean isHomePage(App app, String pageUrl) {
        if (app == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String pagePath = getPagePathFromPageUrl(pageUrl);
        String homePath = getPagePathFromPageUrl(app.getStartUrl());
        if (TextUtils.isEmpty(homePath)) {
            return TextUtils.isEmpty(pagePath);
        }
        return homePath.equals(pagePath);
    }

    /** Writes the text (UTF-8) to the file, creating its folders. */
    public static void writeToFile(String content, String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
