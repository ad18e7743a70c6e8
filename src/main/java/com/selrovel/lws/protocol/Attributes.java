/*
 * Holds a packet's typed attributes as lists of raw byte values, one slot per Name ordinal, and
 * converts them to and from a packed wire form. Each value is written as a 2-byte AttHeader (4-bit
 * type, 12-bit length) followed by its bytes. The typed put and get methods encode numbers at
 * fixed widths, and most of them replace a slot's value, while VIA accumulates repeated entries.
 * Callers size a ByteBuffer with length() before dump(), and load() rebuilds the slots from the
 * same layout.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Attributes {

    /**
     * Ordinals double as the 4-bit wire type, so the declaration order fixes each attribute's type
     * code, for example RESULT is 0 and HEARTBEAT is 13.
     */
    public enum Name {
        RESULT,         // 结果
        KEY,
        EXPIRE,         // 过期
        SIGN,           // 签名
        USER_AGENT,     // 代理
        SESSION_ID,     // 会话ID
        SNI,
        EXTRA,          // 扩展信息
        KEEPALIVE,      // 保活时间
        REALIP,         // client real ip
        VIA,            // 反向代理
        CHUNK,          // 大包分片
        SEQ_CHECKSUM,   // 自定义seq
        HEARTBEAT;      // 心跳
    }

    /**
     * Indexed by Name ordinal; a null slot means the attribute is absent, and a list holds every
     * value received or stored for that type.
     */
    public final List[] values = new ArrayList[Name.values().length];

    public void putUnsignedInt(Name name, long value) {
        // Only VIA appends to an existing list, so repeated calls build up several hops; for every
        // other name the previous value is discarded.
        if (Name.VIA.equals(name) && values[name.ordinal()] != null) {
            values[name.ordinal()].add(Utils.asBytes(value, 4));
        } else {
            List<byte[]> lv = new ArrayList<byte[]>();
            lv.add(Utils.asBytes(value, 4));
            values[name.ordinal()] = lv;
        }
    }

    public long getUnsignedInt(Name name) {
        return getUnsignedInt(name, 0);
    }

    /**
     * Returns -1 when the attribute is absent, which callers can tell apart from any real 4-byte
     * unsigned value; an index past the list size throws from List.get.
     */
    public long getUnsignedInt(Name name, int index) {
        List lv = values[name.ordinal()];
        if (lv == null || lv.size() == 0) {
            return -1;
        }
        byte[] bys = (byte[]) lv.get(index);
        return Utils.unsignedNumber(bys);
    }

    public void putUnsignedShort(Name name, int value) {
        if (Name.VIA.equals(name) && values[name.ordinal()] != null) {
            values[name.ordinal()].add(Utils.asBytes(value, 2));
        } else {
            List<byte[]> lv = new ArrayList<byte[]>();
            lv.add(Utils.asBytes(value, 2));
            values[name.ordinal()] = lv;
        }
    }

    public int getUnSignedShort(Name name) {
        return getUnSignedShort(name, 0);
    }


    /**
     * Same -1 sentinel as getUnsignedInt, so a missing 2-byte value never compares equal to 0 or
     * 1.
     */
    public int getUnSignedShort(Name name, int index) {
        List lv = values[name.ordinal()];
        if (lv == null || lv.size() == 0) {
            return -1;
        }
        byte[] bys = (byte[]) lv.get(index);
        return (int) Utils.unsignedNumber(bys);
    }

    public String getString(Name name) {
        return getString(name, 0);
    }

    public String getString(Name name, int index) {
        byte[] bys = this.getByteArray(name, index);
        return bys == null ? null : new String(bys);
    }

    public void putString(Name name, String value) {
        putByteArray(name, value.getBytes());
    }

    public byte[] getByteArray(Name name) {
        return getByteArray(name, 0);
    }

    public byte[] getByteArray(Name name, int index) {
        List lv = values[name.ordinal()];
        if (lv == null || lv.size() == 0) {
            return null;
        }
        return (byte[]) lv.get(index);
    }

    /**
     * Always replaces the slot with a single-element list, even for VIA.
     */
    public void putByteArray(Name name, byte[] value) {
        List<byte[]> lv = new ArrayList<byte[]>();
        lv.add(value);
        values[name.ordinal()] = lv;
    }

    /**
     * Counts AttHeader.SIZE for every value, so two attributes of 4 and 6 bytes give
     * (4+2)+(6+2)=14, the number of bytes dump() will write.
     */
    public int length() {
        int len = 0;
        for (List<byte[]> lv : values) {
            if (lv == null) {
                continue;
            }
            for (byte[] bys : lv) {
                len += bys.length + AttHeader.SIZE;
            }
        }
        return len;
    }

    public int attsCounter() {
        int count = 0;
        for (List<byte[]> lv : values) {
            if (lv == null) {
                continue;
            }
            count += lv.size();
        }
        return count;
    }

    public boolean containsAttribute(Name name) {
        return values[name.ordinal()] != null && values[name.ordinal()].size() > 0;
    }

    public void load(byte[] data) {
        this.load(data, Integer.MAX_VALUE);
    }

    /**
     * Reads consecutive header/value pairs from offset 0, stopping after count entries, when a
     * declared length runs past the data, or when fewer than AttHeader.SIZE bytes remain. The
     * header type is used directly as the slot index, and repeated types are appended rather than
     * replaced.
     */
    public void load(byte[] data, int count) {
        int offset = 0;
        for (int i = 0; i < count; ++i) {
            AttHeader header = new AttHeader();
            byte[] _header = new byte[AttHeader.SIZE];
            // The first header is copied unconditionally, so data must hold at least
            // AttHeader.SIZE bytes.
            System.arraycopy(data, offset, _header, 0, AttHeader.SIZE);
            header.load(_header);   //read att header

            if (data.length < (AttHeader.SIZE + header.length + offset)) {
                break;
            }

            byte[] value = new byte[header.length];
            System.arraycopy(data, AttHeader.SIZE + offset, value, 0, header.length);
            if (values[header.type] == null) {
                List<byte[]> lseq = new ArrayList<byte[]>();
                lseq.add(value);
                values[header.type] = lseq;
            } else {
                values[header.type].add(value);
            }

            //next att header.
            offset = offset + AttHeader.SIZE + header.length;
            if (data.length - offset < AttHeader.SIZE) {
                break;
            }
        }
    }

    /**
     * Writes slots in ordinal order and each list in insertion order, so the output matches what
     * load() reads back.
     */
    public void dump(ByteBuffer byteBuffer) {
        for (int i = 0; i < values.length; ++i) {
            List<byte[]> lv = values[i];
            if (lv == null) {
                continue;
            }
            for (byte[] bys : lv) {
                byteBuffer.put(new AttHeader(i, bys.length).dump());
                byteBuffer.put(bys);
            }
        }
    }

    /**
     * Six bytes on the wire: a 2-byte chunk id followed by a 4-byte total payload length, both
     * big-endian through ByteBuffer's default order.
     */
    public static class ChunkAtt {
        public int chunkId;
        public long chunkCount;

        public void load(byte[] data) {
            chunkId = Utils.readUnsignedShort(data, 0, 2);
            chunkCount = Utils.readUnsignedInt(data, 2, 4);
        }

        public byte[] dump() {
            ByteBuffer bb = ByteBuffer.allocate(6);
            bb.putShort((short) chunkId);
            bb.putInt((int) chunkCount);
            bb.flip();
            return Utils.toBytes(bb);
        }
    }

    public static class AttHeader {
        public static final int SIZE = 2;
        public int type;
        public int length;

        public AttHeader() {
        }

        public AttHeader(int type, int length) {
            this.type = type;
            this.length = length;
        }

        public void load(byte[] data) {
            if (data == null || data.length < SIZE) {
                throw new IllegalArgumentException("header byte array mismatched");
            }
            // high 4 bits: attribute type, low 12 bits: value length
            short header = Utils.toShort(data, 0, SIZE);
            // Masking before the shift drops the sign extension of the short, so the type is
            // always 0–15; for example 0x2005 gives type 2 and length 5.
            type = (short) ((header & 0xF000) >> 12);
            length = header & 0xFFF;
        }

        public byte[] dump() {
            ByteBuffer bb = ByteBuffer.allocate(SIZE);
            // Lengths up to 0xFFF fit below the type bits; the type fills the top four bits.
            short header = (short) (type << 12 | length);
            bb.putShort(header);
            return bb.array();
        }
    }
}
