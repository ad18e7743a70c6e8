/*
 * Packs and unpacks a fixed four-byte packet header. The first 16-bit word holds type in its top 4
 * bits and length in the low 12. The second word holds version in its top 2 bits and attsCount in
 * the next 6. That word is written only for versions above zero and otherwise stays zero.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;

public class Header {

    public static final int SIZE = 4;

    public int version;
    public int type;
    public int length;
    public int attsCount;


    public Header(int version, int type, int length, int attsCount) {
        this.version = version;
        this.type = type;
        this.length = length;
        this.attsCount = attsCount;
    }

    public byte[] dump() {
        ByteBuffer headBuffer = ByteBuffer.allocate(SIZE);
        // Length must fit in 12 bits (0 to 4095); for example, type 2 and length 100 give 0x2064.
        headBuffer.putShort((short) ((type << 12) | length));
        if(version>0) {
            headBuffer.putShort((short) ((version << 14) | (attsCount << 8) ));
        }
        return headBuffer.array();
    }

    public static Header load(byte[] bytes) {
        if(bytes == null || bytes.length < SIZE)
            throw new IllegalArgumentException("header byte array mismatched");
        short lengthAndVersion = Utils.toShort(bytes, 0, 2);
        short attsCountAndType = Utils.toShort(bytes, 2, 2);
        // Masks undo dump's layout: the first word's 0xf000 bits give type and its 0xfff bits give
        // length, and the second word's top 2 bits give version and its next 6 bits give
        // attsCount.
        return new Header((attsCountAndType & 0xffff) >> 14, (short)((lengthAndVersion & 0xf000) >> 12), lengthAndVersion & 0xfff, (attsCountAndType>>8) & 0x3f);
    }



}
