package org.android.agoo.net.channel.chunked;

/**
 * A growable char buffer holding one header line of a chunked response.
 */
public final class CharArrayBuffer {

    private char[] buffer;

    private int len;

    public CharArrayBuffer(int capacity) {
        this.buffer = new char[Math.max(capacity, 16)];
    }

    private void expand(int newlen) {
        char[] newbuffer = new char[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }

    public void append(char ch) {
        int newlen = this.len + 1;
        if (newlen > this.buffer.length) {
            expand(newlen);
        }
        this.buffer[this.len] = ch;
        this.len = newlen;
    }

    public void append(String str) {
        if (str == null) {
            str = "null";
        }
        int newlen = this.len + str.length();
        if (newlen > this.buffer.length) {
            expand(newlen);
        }
        str.getChars(0, str.length(), this.buffer, this.len);
        this.len = newlen;
    }

    public void clear() {
        this.len = 0;
    }

    public int length() {
        return this.len;
    }

    /**
     * Lower-cases the chars before the first {@code ch} (the header name) and returns the index of {@code ch},
     * or -1 (then the whole line is lower-cased).
     */
    public int setLowercaseIndexOf(int ch) {
        for (int i = 0; i < this.len; i++) {
            char c = this.buffer[i];
            if (c == ch) {
                return i;
            }
            if (c >= 'A' && c <= 'Z') {
                this.buffer[i] = (char) (c + ('a' - 'A'));
            }
        }
        return -1;
    }

    /**
     * The chars from beginIndex to endIndex without leading and trailing whitespace.
     */
    public String substringTrimmed(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > this.len || beginIndex > endIndex) {
            throw new IndexOutOfBoundsException();
        }
        while (beginIndex < endIndex && Character.isWhitespace(this.buffer[beginIndex])) {
            beginIndex++;
        }
        while (endIndex > beginIndex && Character.isWhitespace(this.buffer[endIndex - 1])) {
            endIndex--;
        }
        return new String(this.buffer, beginIndex, endIndex - beginIndex);
    }

    @Override
    public String toString() {
        return new String(this.buffer, 0, this.len);
    }
}
