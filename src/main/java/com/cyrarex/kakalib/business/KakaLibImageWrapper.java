package com.cyrarex.kakalib.business;

/**
 * One image to decode: a camera preview frame (NV21 bytes with its size) or a picture file
 * picked from the album.
 */
public class KakaLibImageWrapper {

    public byte[] data;
    public int width;
    public int height;
    public String path;

    public KakaLibImageWrapper(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public KakaLibImageWrapper(String path) {
        this.path = path;
    }

    public boolean isFromFile() {
        return path != null;
    }
}
