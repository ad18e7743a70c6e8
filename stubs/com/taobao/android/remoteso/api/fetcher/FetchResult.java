/* Stand-in for the remote native-library loader's result (outside SDK): whether a library was fetched and the
   full path of its file, or why not. */
package com.taobao.android.remoteso.api.fetcher;

public class FetchResult {
    private final String libName;
    private final boolean success;
    private final String libFullPath;
    private final String message;

    private FetchResult(String libName, boolean success, String libFullPath, String message) {
        this.libName = libName;
        this.success = success;
        this.libFullPath = libFullPath;
        this.message = message;
    }

    public static FetchResult success(String libName, String libFullPath) {
        return new FetchResult(libName, true, libFullPath, null);
    }

    public static FetchResult failure(String libName, String message) {
        return new FetchResult(libName, false, null, message);
    }

    public boolean isFetchSuccess() {
        return success;
    }

    public String getLibFullPath() {
        return libFullPath;
    }

    @Override
    public String toString() {
        return "FetchResult{lib=" + libName + ", success=" + success + ", path=" + libFullPath + ", message=" + message + '}';
    }
}
