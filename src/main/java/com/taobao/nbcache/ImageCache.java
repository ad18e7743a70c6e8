package com.taobao.nbcache;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * One image variant for MultiNBCache.writeImage/readImage: the block, the key and variant index it is
 * stored under, the image bytes and a user data string stored beside them.
 */
public class ImageCache {
    public String blockName;
    public String key;
    public int index;
    public byte[] value;
    public String userData;
    public boolean isOverWrite = true;
    public int compressMode = -1;

    /** The stored form: the user data's length (4 bytes), the user data in UTF-8, then the image bytes. */
    public byte[] joinValueUserData() {
        byte[] user = userBytes();
        return ByteBuffer.allocate(4 + user.length + value.length).putInt(user.length).put(user).put(value).array();
    }

    /** Reads the stored form back into userData and value. */
    public void parseValueUserData(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] user = new byte[buffer.getInt()];
        buffer.get(user);
        try {
            userData = user.length == 0 ? null : new String(user, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            userData = null;
        }
        value = new byte[buffer.remaining()];
        buffer.get(value);
    }

    private byte[] userBytes() {
        try {
            return userData == null ? new byte[0] : userData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
