/*
 * Copies the audio and video samples of one file into a new MP4 file, cut to a time range. The
 * rotation tag is read first and set as the muxer's orientation hint. The extractor then selects
 * each audio or video track and gives the muxer a matching track. Samples are copied in the
 * extractor's order, with their times shifted so the first copied sample starts at zero.
 */
package com.taobao.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Video cutting for the mini-app video pages: copies a time range of a video with MediaExtractor
 * and MediaMuxer, without re-encoding, keeping the rotation.
 */
public class MediaEncoderMgr {

    /** Writes the part of srcPath between startUs and endUs (microseconds) to dstPath as MP4. */
    public static void VideoSeekerAndRotationFilter(String srcPath, String dstPath, int startUs, int endUs) throws Exception {
        // Stays 0 when the file has no rotation tag.
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcPath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (value != null) {
                rotation = Integer.parseInt(value);
            }
        } finally {
            retriever.release();
        }

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            int trackCount = extractor.getTrackCount();
            // Maps an extractor track index to its muxer track; -1 marks a skipped track.
            int[] dstTracks = new int[trackCount];
            // The buffer is at least 1 MiB and grows to the largest input size any track declares,
            // so each sample fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    dstTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    dstTracks[i] = -1;
                }
            }
            // The cut starts at the sync sample at or before startUs, so it may begin a little
            // early; no sample is dropped for coming before startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstTime = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no samples left.
                if (info.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // An endUs of zero or less copies to the end of the file.
                if (endUs > 0 && time > endUs) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && dstTracks[track] >= 0) {
                    // One offset serves all tracks: a first sample at 2,000,000 µs puts a later
                    // one at 2,500,000 µs on 500,000 µs.
                    if (firstTime < 0) {
                        firstTime = time;
                    }
                    info.presentationTimeUs = time - firstTime;
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(dstTracks[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
