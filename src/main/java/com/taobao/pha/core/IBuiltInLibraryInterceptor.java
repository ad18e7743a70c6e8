package com.taobao.pha.core;

import android.net.Uri;

import java.io.InputStream;

/**
 * Serves the container's built-in script libraries to pages from local copies, in place of loading them
 * from their url.
 */
public interface IBuiltInLibraryInterceptor {

    /** The script for uri, or null when it is no built-in library (the page then loads it from the url). */
    InputStream getBuiltInScript(Uri uri);
}
