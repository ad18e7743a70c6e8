package com.taobao.pha.core;

import android.net.Uri;

import java.io.InputStream;

/**
 * The interceptor used when the app sets none: the app ships no local copies of built-in libraries, so every
 * script loads from its url.
 */
public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {

    @Override
    public InputStream getBuiltInScript(Uri uri) {
        return null;
    }
}
