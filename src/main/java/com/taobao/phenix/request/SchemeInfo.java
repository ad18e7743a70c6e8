/*
 * Splits an image uri into its scheme type, a local path and a resource id. The type comes from
 * SchemeType.parse, and the path or resource id comes from the uri's prefix. Prefixes are matched
 * without regard to case, while the part taken out keeps its original case. Instances are
 * immutable.
 */
package com.taobao.phenix.request;

import android.text.TextUtils;

/**
 * 图片 uri 的解析结果: 类型 (见 {@link SchemeType}), 本地文件/asset 的路径, 资源 uri 的资源 id.
 * 资源写作 "res://<id>", 本地文件写作 "file://<path>", assets 写作 "asset://<path>".
 */
public class SchemeInfo {
    private static final String FILE_PREFIX = "file://";
    private static final String ASSET_PREFIX = "asset://";
    private static final String RES_PREFIX = "res://";

    public final String uri;
    public final int type;
    /**
     * 本地文件或 asset 的路径, 其他为 null
     */
    public final String path;
    /**
     * 资源 uri 的资源 id, 其他为 0
     */
    public final int resId;

    private SchemeInfo(String uri, int type, String path, int resId) {
        this.uri = uri;
        this.type = type;
        this.path = path;
        this.resId = resId;
    }

    public static SchemeInfo parse(String uri) {
        int type = SchemeType.parse(uri);
        String path = null;
        int resId = 0;
        // A null or empty uri leaves the path null and the resource id 0.
        if (!TextUtils.isEmpty(uri)) {
            String lower = uri.toLowerCase();
            // The res prefix is checked first; the asset and file prefixes follow, and a prefix is
            // cut off only in those branches.
            if (lower.startsWith(RES_PREFIX)) {
                try {
                    resId = Integer.parseInt(uri.substring(RES_PREFIX.length()));
                } catch (NumberFormatException e) {
                    // not a resource id: resId stays 0
                }
            } else if (lower.startsWith(ASSET_PREFIX)) {
                path = uri.substring(ASSET_PREFIX.length());
            } else if (lower.startsWith(FILE_PREFIX)) {
                path = uri.substring(FILE_PREFIX.length());
            } else if (SchemeType.isLocalUri(type)) {
                // Other uris that SchemeType marks as local keep the whole uri as their path.
                path = uri;
            }
        }
        return new SchemeInfo(uri, type, path, resId);
    }

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }

    public static String wrapFile(String path) {
        // A path that already carries the file prefix, in any case, is returned as it is, so
        // wrapping never doubles the prefix.
        if (path == null || path.toLowerCase().startsWith(FILE_PREFIX)) {
            return path;
        }
        return FILE_PREFIX + path;
    }

    public boolean isAssetUri() {
        return type == (SchemeType.LOCAL_URI | SchemeType.NETWORK_URI) << 1;
    }
}
