package com.taobao.phenix.request;

/**
 * What an image URI says about the image: its scheme and the extension of its file name (for "a.jpg_.webp"
 * that is "webp"), the query and fragment left out.
 */
public class ImageUriInfo {
    private final String mPath;
    private final SchemeInfo mSchemeInfo;
    private final String mImageExtend;

    /** schemeInfo may be null; it is then parsed from path. */
    public ImageUriInfo(String path, SchemeInfo schemeInfo) {
        mPath = path;
        mSchemeInfo = schemeInfo != null ? schemeInfo : SchemeInfo.parse(path);
        mImageExtend = extendOf(path);
    }

    public String getPath() {
        return mPath;
    }

    public SchemeInfo getSchemeInfo() {
        return mSchemeInfo;
    }

    public String getImageExtend() {
        return mImageExtend;
    }

    private static String extendOf(String path) {
        if (path == null) {
            return null;
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String name = path.substring(path.lastIndexOf('/', end - 1) + 1, end);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1).toLowerCase();
    }
}
