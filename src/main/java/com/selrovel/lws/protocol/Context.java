/*
 * Tracks per-connection sequence numbers and turns payloads into Data packets and back.
 * dataRequest splits large payloads into chunks tagged with a CHUNK attribute and stamps each
 * packet with the next local sequence number. onDataPacket checks each incoming packet's sequence
 * and checksum, then either returns its body or feeds it into a Chunk kept in chunkMapping until
 * the whole payload has arrived. Both sequence counters wrap at 16 bits.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Context {
    public int localSeq;
    public int peerSeq;
    public StreamCipher cipher = null;
    public int version = 1;
    /**
     * Payloads longer than this are sent as several chunk packets.
     */
    public final int MAX_PACKET_SIZE = 4073;

    public AtomicInteger chunkId = new AtomicInteger(0);
    /**
     * Keyed by the sender's chunk id, which dataRequest masks to 0–255; entries are removed once
     * their payload is complete.
     */
    public Map<Integer, Chunk> chunkMapping = new HashMap<Integer, Chunk>();
    public final ByteBuffer readBuffer = ByteBuffer.allocate(8192);

    public void dataRequest(byte[] bs, List<Data> oPackets) {
        if (bs.length > MAX_PACKET_SIZE) {
            int chunkId = 0;
            int splitSize = MAX_PACKET_SIZE;
            if (version > 0) {
                // leave room for the chunk attribute
                splitSize = 4065;
                chunkId = this.chunkId.incrementAndGet() & 0xFF;
            }
            // For a 10000-byte payload with splitSize 4065, i runs 0, 4065, 8130 and the pieces
            // are 4065, 4065 and 1870 bytes; j*splitSize is the end of the current piece, and only
            // the last piece is cut short.
            for (int i = 0, j = 0; i < bs.length; i = j++ * splitSize) {
                j = i > 0 ? j : 1;
                int k = j * splitSize;
                if (k > bs.length) {
                    k = bs.length - i;
                } else {
                    k = splitSize;
                }
                byte[] chunk = new byte[k];
                System.arraycopy(bs, i, chunk, 0, chunk.length);
                Data oPacket = PacketFactory.data(cipher, this.version, chunk);
                if (version > 0) {
                    Attributes.ChunkAtt chunkAtt = new Attributes.ChunkAtt();
                    chunkAtt.chunkId = chunkId;
                    // chunkCount carries the total payload length in bytes, which the receiver
                    // uses as the Chunk's totalCount.
                    chunkAtt.chunkCount = bs.length;
                    oPacket.attributes.putByteArray(Attributes.Name.CHUNK, chunkAtt.dump());
                    this.localSeq++;
                    this.localSeq = this.localSeq & 0xFFFF;
                    oPacket.setSequence(this.localSeq);
                }
                oPackets.add(oPacket);
            }
        } else {
            Data oPacket = PacketFactory.data(cipher, version, bs);
            if (version > 0) {
                this.localSeq++;
                localSeq = this.localSeq & 0xFFFF;
                oPacket.setSequence(localSeq);
            }
            oPackets.add(oPacket);
        }
    }

    public byte[] onDataPacket(Data iPacket) throws LwsException {
        byte[] result = null;
        if (iPacket.lenOfAttributes() == 0) {
            return result;
        }

        if (version > 0) {
            int checkSum = Utils.checksum(iPacket.body);
            // The packet must carry exactly peerSeq+1 modulo 65536; with peerSeq 65535 an incoming
            // sequence of 0 gives (0-1)&0xFFFF=65535 and passes.
            int oldSum = iPacket.getSequence() - 1 & 0xFFFF;
            if (this.peerSeq != oldSum) {
                throw new LwsException("replay attack! seq: " + this.peerSeq + ", peer seq: " + oldSum);
            }

            if (checkSum != iPacket.getCheckSum()) {
                throw new LwsException("checksum fail! checksum: " + checkSum + ", peer checksum: " + iPacket.getCheckSum());
            }
            this.peerSeq++;
            this.peerSeq = this.peerSeq & 0xFFFF;
            byte[] chunkAtt = iPacket.attributes.getByteArray(Attributes.Name.CHUNK);
            if (chunkAtt != null) {
                Attributes.ChunkAtt att = new Attributes.ChunkAtt();
                att.load(chunkAtt);
                // Rejects totals that cannot be used as an int-sized Chunk buffer.
                if (att.chunkCount < 0 || att.chunkCount > Integer.MAX_VALUE) {
                    throw new LwsException("invalid chunk size: " + att.chunkCount);
                }
                Chunk chunk = chunkMapping.get(att.chunkId);
                if (chunk == null) {
                    chunk = new Chunk((int) att.chunkCount);
                    chunkMapping.put(att.chunkId, chunk);
                }
                chunk.pushChunk(iPacket.body);
                // Yields the joined payload only on the final piece; earlier pieces return null,
                // and the mapping entry is removed once it completes.
                result = chunk.dump();
                if (result != null) {
                    chunkMapping.remove(att.chunkId);
                } else {
                    result = null;
                }
            } else {
                result = iPacket.body();
            }
        } else {
            result = iPacket.body();
        }
        return result;
    }
}
