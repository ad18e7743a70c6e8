/*
 * Parses tar headers block by block from the wrapped stream and exposes each entry's content as a
 * bounded stream. mRemaining and mPadding track how much of the current entry is still unread and
 * the zero fill after it, so getNextEntry can skip whatever the caller left. Extended headers (GNU
 * long name, pax) are consumed here and only change the name of the entry that follows. Once the
 * end of the archive is seen, every later getNextEntry returns null.
 */
package com.alibaba.ariver.resource.parser.tar;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a tar archive (ustar): getNextEntry() moves to the next entry, whose content the read
 * methods then give, up to its size.
 */
public class TarInputStream extends FilterInputStream {
    /**
     * Size of a header block and the unit that entry content is padded to.
     */
    private static final int BLOCK = 512;

    /**
     * Unread bytes of the current entry; the read methods return -1 once this reaches zero.
     */
    private long mRemaining;
    /**
     * Zero fill after the content up to the next 512-byte boundary.
     */
    private long mPadding;
    private boolean mEnded;

    public TarInputStream(InputStream in) {
        super(in);
    }

    /** The next entry, or null at the end of the archive. */
    public TarEntry getNextEntry() throws IOException {
        if (mEnded) {
            return null;
        }
        // Moving on discards whatever the caller left unread of the previous entry, plus its
        // padding.
        skipFully(mRemaining + mPadding);
        mRemaining = 0;
        mPadding = 0;
        String longName = null;
        while (true) {
            byte[] header = new byte[BLOCK];
            // Input ending exactly at a block boundary ends the archive; ending inside a block
            // throws instead.
            if (!readBlock(header)) {
                mEnded = true;
                return null;
            }
            // An all-zero header block marks the end of the archive.
            if (isZero(header)) {
                mEnded = true;
                return null;
            }
            // Fields follow the ustar header layout: name at 0 (100 bytes), size at 124 as octal
            // text, type flag at 156, magic at 257 and, for ustar, a prefix at 345 joined in front
            // with "/".
            String name = text(header, 0, 100);
            long size = octal(header, 124, 12);
            byte type = header[156];
            String magic = text(header, 257, 6);
            if (magic.startsWith("ustar")) {
                String prefix = text(header, 345, 155);
                if (prefix.length() > 0) {
                    name = prefix + "/" + name;
                }
            }
            mRemaining = size;
            // Example: size 1000 leaves 1000 % 512 = 488, so 24 bytes pad it to 1024; a size of 0
            // or 512 needs none.
            mPadding = (BLOCK - size % BLOCK) % BLOCK;
            if (type == 'x' || type == 'g' || type == 'L') {
                // extended headers: keep the long name they carry, the real entry follows
                byte[] data = new byte[(int) size];
                if (!readBlock(data)) {
                    throw new EOFException("truncated tar entry");
                }
                // 'L' carries the name itself, 'x' carries pax records scanned for a path, and the
                // data of a 'g' header is read and dropped.
                if (type == 'L') {
                    longName = text(data, 0, data.length);
                } else if (type == 'x') {
                    String path = paxPath(data);
                    if (path != null) {
                        longName = path;
                    }
                }
                skipFully(mPadding);
                mRemaining = 0;
                mPadding = 0;
                continue;
            }
            // A name from a preceding extended header overrides this header's own name and prefix.
            if (longName != null) {
                name = longName;
            }
            // Every other entry type is returned as a file with its declared size.
            boolean directory = type == '5' || name.endsWith("/");
            return new TarEntry(name, size, directory);
        }
    }

    @Override
    public int read() throws IOException {
        if (mRemaining <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            mRemaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (mRemaining <= 0) {
            return -1;
        }
        // Capped at mRemaining so a read never runs into the next header.
        int n = in.read(buffer, offset, (int) Math.min(length, mRemaining));
        if (n > 0) {
            mRemaining -= n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(Integer.MAX_VALUE, Math.min(mRemaining, in.available()));
    }

    /**
     * Fills the whole array; returns false only when the input ends before its first byte, and
     * throws EOFException when it ends part way.
     */
    private boolean readBlock(byte[] block) throws IOException {
        int read = 0;
        while (read < block.length) {
            int n = in.read(block, read, block.length - read);
            if (n < 0) {
                if (read == 0) {
                    return false;
                }
                throw new EOFException("truncated tar header");
            }
            read += n;
        }
        return true;
    }

    /**
     * Reads and discards rather than calling skip, so exactly count bytes are consumed; input
     * ending early throws EOFException.
     */
    private void skipFully(long count) throws IOException {
        byte[] buffer = new byte[BLOCK];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) {
                throw new EOFException("truncated tar entry");
            }
            count -= n;
        }
    }

    /**
     * Records have the form "length key=value\n", the length counting the whole record including
     * its own digits and newline: "18 path=dir/a.txt\n" gives pos 0, the space at 2, record bytes
     * 3 to 18, and returns "dir/a.txt". Scanning stops at a record with no space or a length that
     * ends before the space or past the data; a length that is not a number throws
     * NumberFormatException.
     */
    private static String paxPath(byte[] data) {
        int pos = 0;
        while (pos < data.length) {
            int space = pos;
            while (space < data.length && data[space] != ' ') {
                space++;
            }
            if (space >= data.length) {
                break;
            }
            int len = Integer.parseInt(new String(data, pos, space - pos, StandardCharsets.UTF_8).trim());
            if (pos + len <= space || pos + len > data.length) {
                break;
            }
            String record = new String(data, space + 1, pos + len - space - 1, StandardCharsets.UTF_8);
            if (record.endsWith("\n")) {
                record = record.substring(0, record.length() - 1);
            }
            if (record.startsWith("path=")) {
                return record.substring(5);
            }
            pos += len;
        }
        return null;
    }

    private static boolean isZero(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A field ends at its first NUL or its last byte, is decoded as UTF-8 and trimmed, so names
     * lose leading and trailing spaces.
     */
    private static String text(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.UTF_8).trim();
    }

    /**
     * An empty field reads as 0.
     */
    private static long octal(byte[] header, int offset, int length) {
        String value = text(header, offset, length);
        return value.isEmpty() ? 0 : Long.parseLong(value, 8);
    }
}
