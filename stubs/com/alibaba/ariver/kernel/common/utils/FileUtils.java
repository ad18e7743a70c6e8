/* Stand-in for the mini-program container's FileUtils (outside SDK): path joining, deleting and MIME types. */
package com.alibaba.ariver.kernel.common.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
    public static String combinePath(String parent, String child) {
        if (parent == null || parent.length() == 0) {
            return child;
        }
        if (child == null || child.length() == 0) {
            return parent;
        }
        boolean parentSlash = parent.endsWith("/");
        boolean childSlash = child.startsWith("/");
        if (parentSlash && childSlash) {
            return parent + child.substring(1);
        }
        if (parentSlash || childSlash) {
            return parent + child;
        }
        return parent + "/" + child;
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            if ("js".equals(extension)) {
                return "application/javascript";
            } else if ("json".equals(extension)) {
                return "application/json";
            } else if ("css".equals(extension)) {
                return "text/css";
            } else if ("html".equals(extension) || "htm".equals(extension)) {
                return "text/html";
            }
        }
        return type;
    }
}
