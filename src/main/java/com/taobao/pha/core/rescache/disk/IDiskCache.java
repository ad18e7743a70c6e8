package com.taobao.pha.core.rescache.disk;

import java.io.ByteArrayOutputStream;

/**
 * A disk cache of the container's resources, by item key: text, bytes or serializable objects.
 */
public interface IDiskCache {

    void init();

    void removeOneItemFromDisk(String item);

    void putContentToDiskCache(String item, String data);

    void putContentToDiskCache(String item, byte[] data);

    void putContentOutputStreamToDiskCache(String item, ByteArrayOutputStream byteArrayOutputStream);

    void putContentObjectToDiskCache(String item, Object picObject);

    boolean checkExistFromDisk(String item);

    Object getContentObjectFromDisk(String item);

    String getContentFromDisk(String item);

    void clear();
}
