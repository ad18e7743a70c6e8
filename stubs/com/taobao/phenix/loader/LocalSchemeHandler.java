/*
 * Stand-in for the image library's handler of app-defined URL schemes (outside SDK): says which
 * URLs it serves and opens their bytes.
 */
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

public interface LocalSchemeHandler {

    boolean isSupported(String url);

    ResponseData handleScheme(String url) throws IOException;
}
