/* Stand-in for the image library's encoded bytes (outside SDK): a range of a byte array holding one encoded
   image. */
package com.taobao.phenix.entity;

public class EncodedData {
    private final byte[] mData;
    private final int mOffset;
    private final int mLength;

    public EncodedData(byte[] data, int offset, int length) {
        mData = data;
        mOffset = offset;
        mLength = length;
    }

    public byte[] getData() {
        return mData;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLength() {
        return mLength;
    }

    /** True when there are bytes to decode. */
    public boolean isAvailable() {
        return mData != null && mLength > 0 && mOffset >= 0 && mOffset + mLength <= mData.length;
    }
}
