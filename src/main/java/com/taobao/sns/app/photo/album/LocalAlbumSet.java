package com.taobao.sns.app.photo.album;

/**
 * The set of local albums (media-store buckets). LocalAlbum hands each image it reads to an
 * ItemConsumer.
 */
public class LocalAlbumSet {

    public interface ItemConsumer {
        /**
         * index is the image's position in the album, counted from the start the reader was given.
         */
        void consume(int index, MediaItem item);
    }
}
