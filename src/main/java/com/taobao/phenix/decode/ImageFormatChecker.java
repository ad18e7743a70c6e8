/*
 * Reads an image's format from magic bytes at the given offset, testing WebP first, then JPEG,
 * PNG, GIF and BMP. Every string comparison goes through matches, which refuses to read past the
 * end of the array. Data shorter than four bytes is UNKNOWN.
 */
package com.taobao.phenix.decode;

/**
 * Tells an encoded image's format from its first bytes.
 */
public class ImageFormatChecker {

    public enum ImageType {
        JPEG, PNG, WEBP, GIF, BMP, UNKNOWN
    }

    /** "RIFF" .... "WEBP" in the first 12 bytes. */
    public static boolean isWebpHeader(byte[] data, int length) {
        return isWebpHeader(data, 0, length);
    }

    private static boolean isWebpHeader(byte[] data, int offset, int length) {
        // Twelve bytes are needed: "RIFF" at offset 0 and "WEBP" at offset 8.
        return data != null && length >= 12 && offset + 12 <= data.length
                && matches(data, offset, "RIFF") && matches(data, offset + 8, "WEBP");
    }

    public static ImageType getImageType(byte[] data, int offset, int length) {
        if (data == null || length < 4 || offset + 4 > data.length) {
            return ImageType.UNKNOWN;
        }
        if (isWebpHeader(data, offset, length)) {
            return ImageType.WEBP;
        }
        // A JPEG starts with the bytes 0xFF 0xD8; the bytes are masked because Java bytes are
        // signed.
        if ((data[offset] & 0xff) == 0xff && (data[offset + 1] & 0xff) == 0xd8) {
            return ImageType.JPEG;
        }
        // PNG is the byte 0x89 followed by "PNG".
        if ((data[offset] & 0xff) == 0x89 && matches(data, offset + 1, "PNG")) {
            return ImageType.PNG;
        }
        if (matches(data, offset, "GIF8")) {
            return ImageType.GIF;
        }
        if (matches(data, offset, "BM")) {
            return ImageType.BMP;
        }
        return ImageType.UNKNOWN;
    }

    /**
     * A WebP carries alpha when its first chunk is lossless ("VP8L") or extended ("VP8X") with the alpha
     * flag (0x10) set.
     */
    public static boolean isWebpWithAlpha(byte[] data, int offset, int length) {
        // Offset 20 is the first byte after the chunk fourcc (12 bytes) and the chunk size (4
        // bytes), so 21 bytes are required.
        if (!isWebpHeader(data, offset, length) || length < 21 || offset + 21 > data.length) {
            return false;
        }
        if (matches(data, offset + 12, "VP8L")) {
            return true;
        }
        return matches(data, offset + 12, "VP8X") && (data[offset + 20] & 0x10) != 0;
    }

    private static boolean matches(byte[] data, int offset, String ascii) {
        // This only checks against the end of the array, not against the length that callers pass.
        if (offset + ascii.length() > data.length) {
            return false;
        }
        for (int i = 0; i < ascii.length(); i++) {
            if (data[offset + i] != (byte) ascii.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
