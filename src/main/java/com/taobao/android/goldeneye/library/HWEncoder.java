/*
 * Encodes raw YUV420 frames into H.264 ("video/avc") with a MediaCodec in synchronous buffer mode
 * and, when a muxer could be created, writes the stream into an MP4 file at cachePath. The
 * constructor configures and starts the first encoder that supports AVC, using the first YUV420
 * planar or semi-planar color format that encoder lists. encode queues one frame and then drains
 * one output buffer through getEncodedBytes, and addEndFrame queues the end-of-stream marker. A
 * buffer flagged end of stream makes getEncodedBytes return null, and close stops and releases the
 * codec and the muxer.
 */
package com.taobao.android.goldeneye.library;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HWEncoder {

    private static final String TAG = "HWEncoder";
    private static final boolean VERBOSE = true;

    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 15;               // 15fps
    private static final int IFRAME_INTERVAL = 1;           // 1 seconds between I-frames
    private static final int BIT_RATE = 512 * 1024;         // 512 Kbps

    /**
     * Number of frames queued so far; it sets each frame's presentation time, and addEndFrame does
     * not advance it.
     */
    private int mCurrentIndex = 0;

    /**
     * Left at 0 when none of the codec's color formats is recognized, and that 0 is still written
     * into the format passed to configure.
     */
    private int mColorFormat = 0;
    /**
     * Stays -1 until the output format change adds the muxer track; writeSampleData uses it.
     */
    private int mTrackIndex = -1;

    /**
     * Null when no AVC encoder exists or when create, configure or start threw; the public methods
     * then return null or do nothing.
     */
    private MediaCodec mEncoder = null;
    /**
     * Null when the file could not be opened; encoding still returns bytes, but nothing is written
     * to disk.
     */
    private MediaMuxer mMuxer = null;

    public HWEncoder(int width, int height, String cachePath) {
        mEncoder = generateEncode(width, height);
        mMuxer = generateMuxer(cachePath);
        mCurrentIndex = 0;
    }

    /**
     * Synchronized, and the fields are nulled before release, so a later encode, addEndFrame or
     * getEncodedBytes call sees null and returns. muxer.stop throws IllegalStateException when the
     * muxer was never started, which happens if no output format change was seen.
     */
    public synchronized void close() {
        MediaCodec encoder = mEncoder;
        mEncoder = null;
        if (null != encoder) {
            encoder.stop();
            encoder.release();
        }
        MediaMuxer muxer = mMuxer;
        mMuxer = null;
        if (null != muxer) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                Log.d(TAG, "muxer was not started");
            }
            muxer.release();
        }
    }

    /**
     * Blocks until an input buffer frees up, copies the whole input into it and queues it with the
     * next timestamp, then blocks again for one output buffer. The input must fit the codec
     * buffer, because ByteBuffer.put throws on overflow. Returns the encoded bytes, an empty array
     * on the format change, or null.
     */
    public byte[] encode(byte[] input) {
        MediaCodec encoder = mEncoder;
        if (encoder == null)
            return null;

        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        int inputBufIndex = encoder.dequeueInputBuffer(-1);
        Log.d(TAG, "inputBufIndex=" + inputBufIndex);
        if (inputBufIndex >= 0) {
            long ptsUsec = computePresentationTime(mCurrentIndex);
            ByteBuffer inputBuf = inputBuffers[inputBufIndex];
            // clear resets position to 0 and limit to capacity, so the frame is written from the
            // start of the buffer.
            inputBuf.clear();
            inputBuf.put(input);
            encoder.queueInputBuffer(inputBufIndex, 0, input.length, ptsUsec, 0);
            Log.d(TAG, "submitted frame " + mCurrentIndex + " to enc");
            mCurrentIndex += 1;
        } else {
            Log.d(TAG, "input buffer not available");
        }
        return getEncodedBytes();
    }

    /**
     * Queues a zero-length buffer flagged end of stream and timed after the last frame; the
     * encoder then flushes its remaining output, which getEncodedBytes drains until it reports the
     * flag.
     */
    public void addEndFrame() {
        MediaCodec encoder = mEncoder;
        if (encoder == null)
            return;

        int inputBufIndex = encoder.dequeueInputBuffer(-1);
        Log.d(TAG, "inputBufIndex=" + inputBufIndex);
        if (inputBufIndex >= 0) {
            long ptsUsec = computePresentationTime(mCurrentIndex);
            encoder.queueInputBuffer(inputBufIndex, 0, 0, ptsUsec, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            Log.d(TAG, "sent input EOS (with zero-length frame)");
        }
    }

    /**
     * Handles one dequeue per call and waits without a timeout. A data buffer returns its bytes
     * (null if empty), and the format change returns an empty array. An end-of-stream buffer,
     * changed output buffers or any other negative status return null.
     */
    public byte[] getEncodedBytes() {
        MediaCodec encoder = mEncoder;
        if (encoder == null)
            return null;

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int encoderStatus = encoder.dequeueOutputBuffer(info, -1);
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (VERBOSE) Log.d(TAG, "no output from encoder available");
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Re-reads the buffer array, but this call then returns null without reading any
            // output.
            encoderOutputBuffers = encoder.getOutputBuffers();
            if (VERBOSE) Log.d(TAG, "encoder output buffers changed");
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = encoder.getOutputFormat();
            if (VERBOSE) Log.d(TAG, "encoder output format changed: " + newFormat);
            if (mMuxer != null) {
                // The track is added and the muxer started at the format change, which comes
                // before the first data buffer; MediaMuxer needs both before writeSampleData.
                mTrackIndex = mMuxer.addTrack(newFormat);
                mMuxer.start();
            }
            return isEncodedDone(info) ? null : new byte[0];
        } else if (encoderStatus < 0) {
            return null;
        } else { // encoderStatus >= 0
            ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
            if (encodedData == null) {
                return null;
            }

            // Narrowing the buffer to offset..offset+size makes the copy take only this sample's
            // bytes.
            encodedData.position(info.offset);
            encodedData.limit(info.offset + info.size);

            byte[] retData = null;
            // A buffer of size 0, such as a bare end-of-stream buffer, gives null rather than an
            // empty array.
            if (info.size > 0) {
                retData = new byte[info.size];
                encodedData.get(retData);
            }
            if (mMuxer != null)
                mMuxer.writeSampleData(mTrackIndex, encodedData, info);

            // Returns the buffer to the codec once it has been copied and written; the buffer must
            // not be touched afterwards.
            encoder.releaseOutputBuffer(encoderStatus, false);

            // An end-of-stream buffer returns null even when it carried data, although that data
            // was still written to the muxer.
            if (isEncodedDone(info))
                return null; // end of stream

            return retData;
        }

        return null;
    }

    private MediaMuxer generateMuxer(String cachePath) {
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(cachePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // muxer stays null when the output file cannot be created
        }
        return muxer;
    }

    /**
     * Returns null when no AVC encoder exists; any exception from create, configure or start
     * releases the partly built codec and returns null.
     */
    private MediaCodec generateEncode(int width, int height) {
        MediaCodecInfo codecInfo = selectCodec(MIME_TYPE);
        if (codecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return null;
        }
        if (VERBOSE) Log.d(TAG, "found codec: " + codecInfo.getName());

        mColorFormat = selectColorFormat(codecInfo, MIME_TYPE);
        if (VERBOSE) Log.d(TAG, "found colorFormat: " + mColorFormat);

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        if (VERBOSE) Log.d(TAG, "format: " + format);

        MediaCodec encoder = null;
        try {
            encoder = android.media.MediaCodec.createByCodecName(codecInfo.getName());
            encoder.configure(format, null, null, android.media.MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            if (encoder != null)
                encoder.release();
            encoder = null;
        }
        return encoder;
    }

    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        // Walks the codecs in MediaCodecList order and returns the first encoder whose supported
        // types match mimeType ignoring case, or null if none does.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder())
                continue;

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        // The first recognized format in the codec's own order wins; for example, a list of
        // [semi-planar, planar] yields semi-planar.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (isRecognizedFormat(colorFormat)) {
                return colorFormat;
            }
        }
        return 0;
    }

    private static boolean isEncodedDone(MediaCodec.BufferInfo info) {
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    private static long computePresentationTime(int frameIndex) {
        // Gives microseconds: frame index times 1,000,000 / 15, plus 132. For frame 3 this is 132
        // + 200000 = 200132. The long literal makes the product 64-bit, so large indices do not
        // overflow int.
        return 132 + frameIndex * 1000000L / FRAME_RATE;
    }

    private static boolean isRecognizedFormat(int colorFormat) {
        switch (colorFormat) {
            // the YUV420 layouts this encoder accepts as input
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                return true;
            default:
                return false;
        }
    }
}
