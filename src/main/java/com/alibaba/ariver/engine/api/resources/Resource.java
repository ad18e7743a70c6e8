package com.alibaba.ariver.engine.api.resources;

import java.io.InputStream;
import java.util.Map;

/**
 * A file the container serves to a page or worker: its url, content, mime type, encoding and the
 * response headers it goes out with.
 */
public interface Resource {
    String getUrl();

    byte[] getBytes();

    void setBytes(byte[] bytes);

    InputStream getStream();

    String getMimeType();

    String getEncoding();

    Map<String, String> getHeaders();

    void addHeader(String key, String value);
}
