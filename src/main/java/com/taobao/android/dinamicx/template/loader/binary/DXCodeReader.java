/*
 * Reads big-endian numbers from a byte array at a moving cursor; each read moves the cursor
 * forward by its width, and seek sets the cursor to any absolute offset.
 */
package com.taobao.android.dinamicx.template.loader.binary;

/**
 * 模板二进制的顺序读取器: 从当前位置读字节, seek 跳到绝对位置.
 */
public class DXCodeReader {

    private byte[] code;
    private int pos;

    public DXCodeReader(byte[] code) {
        this.code = code;
    }

    public void seek(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    /**
     * 越过末尾时为 0.
     */
    public byte readByte() {
        if (code == null || pos < 0 || pos >= code.length) {
            // The cursor still moves past the end, so multi-byte reads keep their width and any
            // missing bytes read as zero.
            pos++;
            return 0;
        }
        return code[pos++];
    }

    public short readShort() {
        // Each byte is masked to 0..255 before shifting so that sign extension does not reach the
        // high bits; the first byte read is the most significant.
        return (short) (((readByte() & 0xFF) << 8) | (readByte() & 0xFF));
    }

    public int readInt() {
        return ((readByte() & 0xFF) << 24) | ((readByte() & 0xFF) << 16) | ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
    }
}
