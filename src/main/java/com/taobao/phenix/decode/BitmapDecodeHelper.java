/*
 * Turns encoded image bytes into Bitmaps, either through the platform BitmapFactory or through a
 * native WebP decoder loaded in the static initializer, whose load result callers read through
 * isSoLoadSuccess and isSupportWebp. The native path first asks the library for width, height and
 * alpha, then builds a FillingBitmap target: an ashmem bitmap with a pinned pixel address when
 * purgeable output is wanted, otherwise a heap bitmap whose backing array is read by reflection.
 * Pixels go straight into that target, or into a scratch array that is then copied into the bitmap
 * when neither target is available. The BitmapFactory path retries on the heap when an ashmem
 * decode returns null, and after ten successful retries turns ashmem off for the rest of the
 * process.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.taobao.phenix.common.NdkCore;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.EncodedImage;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * 图片解码辅助类。
 *
 */
public class BitmapDecodeHelper {
    public static final int SO_WEBP_LIBRARY_VERSION = 6;
    /**
     * True only when loadLibrary succeeded and the native self-test also returned true.
     */
    private static boolean sIsSoLoadSuccess = false;
    /**
     * Follows the native self-test, but is forced to true on API levels above JELLY_BEAN_MR1 even
     * when the library failed to load.
     */
    private static boolean sIsSupportWebp = false;
    /**
     * Cleared by decode once ten heap retries have succeeded; after that isSupportAshmem returns
     * false for the rest of the process.
     */
    private static boolean sEnabledAshmemSupport = true;
    /**
     * Counts only heap retries that produced a bitmap, and is never reset.
     */
    private static int sRetrySuccessCount = 0;

    /**
     * The int[] arguments of these natives are one-element out-parameters. WithInputAddr variants
     * read the encoded bytes from a native address, WithOutputAddr variants write pixels to a
     * native address, and the plain variants use Java arrays on both sides.
     */
    private static native int nativeGetWebPFeatures(byte[] encoded, long encoded_size, int[] width, int[] height, int[] alpha) throws Exception;

    private static native int nativeGetWebPFeaturesWithInputAddr(long encoded, long encoded_size, int[] width, int[] height, int[] alpha) throws Exception;

    private static native int nativeDecodeARGBWebPWithOutputAddr(byte[] encoded, long encoded_size, int[] width, int[] height, long output_addr) throws Exception;

    private static native int nativeDecodeARGBWebPWithInputAddr(long encoded, long encoded_size, int[] width, int[] height, byte[] bgr_buf) throws Exception;

    private static native int nativeDecodeARGBWebPWithInAndOutAddr(long encoded, long encoded_size, int[] width, int[] height, long output_addr) throws Exception;

    private static native int nativeDecodeARGBWebP(byte[] encoded, long encoded_size, int[] width, int[] height, byte[] bgr_buf) throws Exception;

    private static native int nativeDecodeRGBWebPWithOutputAddr(byte[] encoded, long encoded_size, int[] width, int[] height, long output_addr) throws Exception;

    private static native int nativeDecodeRGBWebPWithInputAddr(long encoded, long encoded_size, int[] width, int[] height, byte[] bgr_buf) throws Exception;

    private static native int nativeDecodeRGBWebPWithInAndOutAddr(long encoded, long encoded_size, int[] width, int[] height, long output_addr) throws Exception;

    private static native int nativeDecodeRGBWebP(byte[] encoded, long encoded_size, int[] width, int[] height, byte[] bgr_buf) throws Exception;

    public static native int nativeGetWebPDecoderVersion();

    public static native boolean nativeTestLibraryLoaded();

    static {
        // Only UnsatisfiedLinkError is caught, so a missing library still lets the class load,
        // with the flags set by onInstallWebPSoEnd(false).
        try {
            System.loadLibrary(getInstallSoName());
            onInstallWebPSoEnd(true);
        } catch (UnsatisfiedLinkError e) {
            onInstallWebPSoEnd(false);
        }
    }

    /**
     * Any CPU type other than armeabi-v7a, including an unknown one, gets the MAIN_ARMEABI name.
     */
    public static String getInstallSoName() {
        final String MAIN_ARMEABI = "";
        final String MAIN_ARMV7A = "";
        String cpuType = NdkCore.getCpuType();
        return "armeabi-v7a".equals(cpuType) ? MAIN_ARMV7A : MAIN_ARMEABI;
    }

    /**
     * On a successful load, both flags take the native self-test result. The later API check then
     * sets sIsSupportWebp to true whatever the load outcome, so it also reflects platform WebP
     * support.
     */
    public static void onInstallWebPSoEnd(boolean result) {
        if (result) {
            sIsSoLoadSuccess = sIsSupportWebp = nativeTestLibraryLoaded();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sIsSupportWebp = true;
        }
        UnitedLog.d("Decoder", "CPU(%s) load phxwebp.so, result=%b, support webp=%b", NdkCore.getCpuType(), sIsSoLoadSuccess, sIsSupportWebp);
    }

    public static boolean isSoLoadSuccess() {
        return sIsSoLoadSuccess;
    }

    public static boolean isSupportWebp() {
        return sIsSupportWebp;
    }

    public static boolean isWebpFormat(byte[] data) {
        // Null data is passed on with a length of 0.
        int length = data == null ? 0 : data.length;
        return ImageFormatChecker.isWebpHeader(data, length);
    }

    private static Field sBitmapBufferField = null;

    /**
     * The reflected field is cached. When the lookup throws NoSuchFieldException, the cache stays
     * null, so the next call tries the lookup again.
     */
    private static boolean ensureBitmapBufferField() {
        if (null == sBitmapBufferField) {
            try {
                sBitmapBufferField = Bitmap.class.getDeclaredField("mBuffer");
                sBitmapBufferField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the field is absent, when reading or casting it throws, or when the bitmap
     * holds no array in that field.
     */
    public static byte[] getBitmapBuffer(Bitmap bitmap) {
        try {
            if (ensureBitmapBufferField()) {
                return (byte[]) sBitmapBufferField.get(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pixelsAddr and backBuffer are the two possible write targets. invalidOutput marks that
     * neither was obtained, so the decode needs a scratch array.
     */
    public static class FillingBitmap {
        public Bitmap bitmap;
        // ashmem
        public long pixelsAddr;
        // dalvik
        public byte[] backBuffer;
        public boolean purgeable;
        public boolean invalidOutput;
    }

    /**
     * The length check uses data.length, while the decode uses the separate length argument. A
     * reported size of 0x0 throws WebPFormatException. For example, a 100x50 image with alpha gets
     * an ARGB_8888 bitmap; if no target was obtained, a 100*50*4 = 20000-byte scratch array is
     * decoded into and then copied into the bitmap.
     */
    public static Bitmap decodeWebP(byte[] data, int length, boolean usePurgeable) throws Exception {
        if (data == null || data.length < 20) {
            return null;
        }

        int[] width = new int[]{0};
        int[] height = new int[]{0};
        int[] alpha = new int[]{0};
        nativeGetWebPFeatures(data, length, width, height, alpha);
        if (width[0] == 0 && height[0] == 0) {
            throw new WebPFormatException();
        }
        // 解码
        boolean withAlpha = alpha[0] == 1 ? true : false;
        FillingBitmap bitmap = createFillingBitmap(width[0], height[0], withAlpha, usePurgeable);
        if (bitmap.invalidOutput) {
            bitmap.backBuffer = new byte[width[0] * height[0] * 4];
        }
        // purgeable implies a non-zero pixelsAddr, because createFillingBitmap replaces an ashmem
        // bitmap whose address came back 0 with a heap bitmap.
        if (bitmap.purgeable) {
            nativeDecodeARGBWebPWithOutputAddr(data, length, width, height, bitmap.pixelsAddr);
        } else {
            nativeDecodeARGBWebP(data, length, width, height, bitmap.backBuffer);
        }
        // The copy is needed only for the scratch array. When backBuffer is the bitmap's own
        // array, the pixels are already in place.
        if (bitmap.invalidOutput) {
            bitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bitmap.backBuffer));
        }

        return bitmap.bitmap;
    }

    /**
     * Same flow as the byte-array overload, but the encoded bytes are read from a native address;
     * a 0 address or a length below 20 returns null.
     */
    public static Bitmap decodeWebP(long pixelsAddr, int length, boolean usePurgeable) throws Exception {
        if (pixelsAddr == 0 || length < 20) {
            return null;
        }

        int[] width = new int[]{0};
        int[] height = new int[]{0};
        int[] alpha = new int[]{0};
        nativeGetWebPFeaturesWithInputAddr(pixelsAddr, length, width, height, alpha);
        if (width[0] == 0 && height[0] == 0) {
            throw new WebPFormatException();
        }
        boolean withAlpha = alpha[0] == 1 ? true : false;
        FillingBitmap bitmap = createFillingBitmap(width[0], height[0], withAlpha, usePurgeable);
        if (bitmap.invalidOutput) {
            bitmap.backBuffer = new byte[width[0] * height[0] * 4];
        }
        if (bitmap.purgeable) {
            nativeDecodeARGBWebPWithInAndOutAddr(pixelsAddr, length, width, height, bitmap.pixelsAddr);
        } else {
            nativeDecodeARGBWebPWithInputAddr(pixelsAddr, length, width, height, bitmap.backBuffer);
        }
        if (bitmap.invalidOutput) {
            bitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bitmap.backBuffer));
        }

        return bitmap.bitmap;
    }

    /**
     * Returns 0 when the bitmap is null or pinning throws; createFillingBitmap treats 0 as the
     * signal to use a heap bitmap.
     */
    private static long getBitmapPixelsAddr(Bitmap bitmap) {
        long[] outPixels = {0};
        if (bitmap != null) {
            try {
                NdkCore.nativePinBitmapWithAddr(bitmap, outPixels);
            } catch (Throwable throwable) {
                UnitedLog.e("Decoder", "native pin bitmap error when getBitmapPixelsAddr, throwable=%s", throwable);
            }
        }

        return outPixels[0];
    }

    private static FillingBitmap resetFillingBitmap(FillingBitmap fillingBitmap, boolean hasAlpha) {
        if (fillingBitmap != null) {
            fillingBitmap.bitmap.setHasAlpha(hasAlpha);
            // Set when neither a pinned address nor a reflected backing array was obtained.
            fillingBitmap.invalidOutput = (fillingBitmap.pixelsAddr == 0L && fillingBitmap.backBuffer == null);
        }

        return fillingBitmap;
    }

    /**
     * With usePurgeable, an ashmem bitmap is tried first. If its pinned address is 0, or the
     * factory returned null, a heap bitmap is created instead and its backing array becomes the
     * target.
     */
    private static FillingBitmap createFillingBitmap(int width, int height, boolean withAlpha, boolean usePurgeable) {
        FillingBitmap result = new FillingBitmap();
        if (usePurgeable) {
            result.bitmap = AshmemBitmapFactory.instance().newBitmap(width, height, getBitmapConfig(withAlpha));
            result.purgeable = true;
            result.pixelsAddr = getBitmapPixelsAddr(result.bitmap);
        }
        if (0L == result.pixelsAddr) {
            result.bitmap = null;
        }
        if (result.bitmap == null) {
            result.bitmap = Bitmap.createBitmap(width, height, getBitmapConfig(withAlpha));
            result.purgeable = false;
            result.backBuffer = getBitmapBuffer(result.bitmap);
        }

        return resetFillingBitmap(result, withAlpha);
    }

    /**
     * inMutable and inPreferredConfig are always set, while the purgeable flags are touched only
     * for real decodes, so a bounds-only decode leaves them as they were.
     */
    public static void updateBitmapOptions(BitmapFactory.Options out, boolean withAlpha, boolean usePurgeable) {
        out.inMutable = true;
        out.inPreferredConfig = getBitmapConfig(withAlpha);
        if (!out.inJustDecodeBounds) {
            out.inPurgeable = usePurgeable;
            out.inInputShareable = usePurgeable;
        }
    }

    /**
     * withAlpha is ignored; every caller gets ARGB_8888.
     */
    private static Bitmap.Config getBitmapConfig(boolean withAlpha) {
        return Bitmap.Config.ARGB_8888;
    }

    public static boolean needWebPSoDecode(EncodedImage encodedImage) {
        // Only WebP with alpha on API levels up to JELLY_BEAN_MR1 is sent to the native decoder.
        return encodedImage != null && encodedImage.isWebpWithAlpha() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isSupportAshmem() {
        // Ashmem is used only below LOLLIPOP, only when NdkCore loaded, and only until decode has
        // disabled it.
        return sEnabledAshmemSupport && NdkCore.isLoadedSuccess() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static Bitmap decodeWebP(EncodedImage encodedImage) throws Exception {
        if (encodedImage == null || !encodedImage.isAvailable()) {
            return null;
        }

        // The full data array and length are passed, and isSupportAshmem decides between the
        // pinned-address and array output targets.
        Bitmap bitmap = decodeWebP(encodedImage.getData(), encodedImage.getLength(), isSupportAshmem());
        UnitedLog.dp("Decoder", encodedImage.path, "decode so-webp with byte array, result=%b, length=%d", bitmap != null, encodedImage.getLength());

        return bitmap;
    }

    /**
     * A null options argument is replaced with a fresh Options object, so the retry below can
     * reuse one object.
     */
    public static Bitmap decode(EncodedImage encodedImage, BitmapFactory.Options options) {
        if (encodedImage == null || !encodedImage.isAvailable()) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }

        Bitmap result = decode(encodedImage, options, isSupportAshmem());
        // A bounds-only decode is not retried, since BitmapFactory returns null for it by design.
        // The retry reuses options, and updateBitmapOptions rewrites inPurgeable and
        // inInputShareable to false first.
        if (result == null && !options.inJustDecodeBounds && isSupportAshmem()) { // ashmem 解码失败时降级为 dalvik
            result = decode(encodedImage, options, false);
            UnitedLog.dp("Decoder", encodedImage.path, "decode ashmem bitmap failed, try dalvik bitmap, result=%B", result != null);
            if (result != null) {
                sRetrySuccessCount++;
            }
            // For example, the tenth successful retry brings the count to 10 and disables ashmem.
            // Later calls then decode straight to the heap, and this block is no longer reached.
            if (sRetrySuccessCount >= 10) {
                sEnabledAshmemSupport = false;
                UnitedLog.ep("Decoder", encodedImage.path, "ashmem bitmap failed more than 10 times, downgrade to dalvik bitmap always");
            }
        }

        return result;
    }

    /**
     * A purgeable result must be pinned by NdkCore. If pinning throws, the bitmap is dropped and
     * null is returned, which makes the public decode retry on the heap.
     */
    private static Bitmap decode(EncodedImage encodedImage, BitmapFactory.Options options, boolean usePurgeable) {
        updateBitmapOptions(options, encodedImage.isWebpWithAlpha(), usePurgeable);

        Bitmap bitmap = BitmapFactory.decodeByteArray(encodedImage.getData(), encodedImage.getOffset(), encodedImage.getLength(), options);
        UnitedLog.dp("Decoder", encodedImage.path, "decode image with byte array, result=%b, justDecodeBounds=%b, purgeable=%b, extend=%s, length=%d", bitmap != null, options.inJustDecodeBounds, options.inPurgeable, encodedImage.extend, encodedImage.getLength());
        if (bitmap != null && usePurgeable) {
            try {
                NdkCore.nativePinBitmap(bitmap);
                UnitedLog.dp("Decoder", encodedImage.path, "NdkCore nativePinBitmap success");
            } catch (Throwable throwable) {
                bitmap = null;
                UnitedLog.ep("Decoder", encodedImage.path, "NdkCore nativePinBitmap error=%s", throwable);
            }
        }

        return bitmap;
    }
}
