/*
 * Holds a resource in memory as a byte array, with its url, mime type, encoding, response headers
 * and owning package. The two-argument constructor takes its mime type from guessMimeType, which
 * reads the url's extension. getStream wraps the current bytes anew on each call, so setBytes
 * changes what later streams return.
 */
package com.alibaba.ariver.resource.api.content;

import android.webkit.MimeTypeMap;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A resource served from a package's files (or made in memory): its bytes, with the mime type
 * given or guessed from the url's extension, and the package it belongs to.
 */
public class OfflineResource implements Resource {
    private final String mUrl;
    private byte[] mBytes;
    /**
     * Fixed at construction; setBytes does not change it even when the content changes.
     */
    private final String mMimeType;
    /**
     * UTF-8 until setEncoding changes it, whatever the mime type.
     */
    private String mEncoding = "UTF-8";
    /**
     * Starts empty. addHeader replaces the value under a key already present, and getHeaders hands
     * back this same map.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    private ResourcePackage mBelongsPackage;

    public OfflineResource(String url, byte[] bytes) {
        this(url, bytes, guessMimeType(url));
    }

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        mUrl = url;
        mBytes = bytes;
        mMimeType = mimeType;
    }

    public static String guessMimeType(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        // The query is cut first so a dot inside it is not taken for the extension; for example,
        // 'app/index.js?v=2' becomes 'app/index.js', with extension 'js'.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        // With no dot, or a trailing dot as in 'file.', there is no extension and so no type.
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        // Lowercased, so 'INDEX.JS' matches as well.
        String ext = path.substring(dot + 1).toLowerCase();
        // Common web types are answered here directly; every other extension goes to Android's
        // MimeTypeMap, whose answer may be null.
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("json".equals(ext)) {
            return "application/json";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return "text/html";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public byte[] getBytes() {
        return mBytes;
    }

    @Override
    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    @Override
    public InputStream getStream() {
        // A fresh stream over the same array on each call; null when no bytes are held.
        return mBytes == null ? null : new ByteArrayInputStream(mBytes);
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public ResourcePackage getBelongsPackage() {
        return mBelongsPackage;
    }

    public void setBelongsPackage(ResourcePackage belongsPackage) {
        mBelongsPackage = belongsPackage;
    }

    @Override
    public String toString() {
        return "OfflineResource{" + mUrl + ", " + mMimeType + "}";
    }
}
