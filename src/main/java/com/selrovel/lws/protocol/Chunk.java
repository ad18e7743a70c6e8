/*
 * Reassembles one chunked payload whose total byte size is known up front. Pieces are appended in
 * arrival order into a buffer that grows on demand up to that total, and dump() yields the joined
 * bytes only once exactly totalCount bytes have arrived.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;

public class Chunk {
    private int totalCount;
    private ByteBuffer byteBuffer;

    public Chunk(int totalCount) {
        this.totalCount = totalCount;
        byteBuffer = ByteBuffer.allocate(0);
    }

    public void pushChunk(byte[] bs) throws LwsException {
        if (bs == null) {
            throw new LwsException("chunk body can't be empty");
        }
        // Rejects any piece that would push the stored bytes past totalCount, so the buffer can
        // never exceed the declared size.
        if (bs.length > this.totalCount - byteBuffer.position()) {
            throw new LwsException("chunk body exceeds chunk size: " + this.totalCount);
        }
        if (byteBuffer.remaining() < bs.length) {
            long needed = (long) byteBuffer.position() + bs.length;
            // Doubles the capacity but never below what is needed or above totalCount; with
            // totalCount 10000 and pieces of 4065, 4065 and 1870 bytes, the capacity goes 4065,
            // 8130, 10000.
            long capacity = Math.min((long) this.totalCount, Math.max(needed, 2L * byteBuffer.capacity()));
            ByteBuffer grown = ByteBuffer.allocate((int) capacity);
            byteBuffer.flip();
            grown.put(byteBuffer);
            byteBuffer = grown;
        }
        byteBuffer.put(bs);
    }

    public byte[] dump() throws LwsException {
        // Returns null while the payload is still incomplete, so callers can keep pushing pieces.
        if (byteBuffer.position() < this.totalCount) {
            return null;
        } else {
            byteBuffer.flip();
            return Utils.toBytes(byteBuffer);
        }
    }
}
