package com.taobao.android.sku.autotest;

import java.util.zip.Checksum;

/**
 * The CRC-64 of the ECMA-182 polynomial as the object store computes it for an upload (reflected, all
 * bits set at start and flipped at the end): "123456789" gives 0x995DC9BBDF1939FA.
 */
public class CRC64 implements Checksum {
    private static final long POLY = 0xC96C5795D7870F42L;
    private static final long[] TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long crc = n;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            TABLE[n] = crc;
        }
    }

    private long crc;

    @Override
    public void update(int b) {
        long value = ~crc;
        value = TABLE[(int) ((value ^ b) & 0xFF)] ^ (value >>> 8);
        crc = ~value;
    }

    @Override
    public void update(byte[] b, int off, int len) {
        long value = ~crc;
        for (int i = off; i < off + len; i++) {
            value = TABLE[(int) ((value ^ b[i]) & 0xFF)] ^ (value >>> 8);
        }
        crc = ~value;
    }

    @Override
    public long getValue() {
        return crc;
    }

    @Override
    public void reset() {
        crc = 0;
    }
}
