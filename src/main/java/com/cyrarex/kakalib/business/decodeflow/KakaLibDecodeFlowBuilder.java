/*
 * Each builder makes one ZXing MultiFormatReader with a fixed set of formats and wraps it in an
 * anonymous flow. That flow's decode either samples a picture file down or wraps an NV21 frame in
 * a PlanarYUVLuminanceSource. decodeSource makes the ZXing call for both paths, maps the format to
 * a type code and turns the result points into a bounding box. A reader keeps state between
 * decodes, so each flow's reader suits one thread at a time. The controller calls the flows on its
 * single decode thread.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the decode flows of the scan screen on ZXing: camera frames read product barcodes,
 * QR codes and express numbers; album pictures read QR codes.
 */
public class KakaLibDecodeFlowBuilder {

    /** DecodeResult types: 0 product barcode, 1 QR code, 2 express number. */
    static final int TYPE_BARCODE = 0;
    static final int TYPE_QR = 1;
    static final int TYPE_EXPRESS = 2;

    public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController controller, KakaLibAbsDecodeResultProcesser processer) {
        // CODE_128 and CODE_39 are read here and later typed as express numbers, not products.
        final MultiFormatReader reader = newReader(EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        return new KakaLibAbsDecodeFlow(controller, processer) {
            @Override
            protected DecodeResult decode(KakaLibImageWrapper image) {
                // The preview flow also accepts a file, which happens when the controller falls
                // back to it for an album path.
                if (image.isFromFile()) {
                    return decodeFile(reader, image.path);
                }
                // The whole frame is the crop, and it is not mirrored. Only the leading
                // width*height luminance bytes of NV21 are read. The box coordinates stay in the
                // frame's own orientation, which setDisplayOrientation does not rotate.
                return decodeSource(reader, new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                        0, 0, image.width, image.height, false));
            }
        };
    }

    public static KakaLibAbsDecodeFlow buildQRCodeFromAlbumDecodeFlow(KakaLibScanController controller, KakaLibAbsDecodeResultProcesser processer) {
        final MultiFormatReader reader = newReader(EnumSet.of(BarcodeFormat.QR_CODE));
        return new KakaLibAbsDecodeFlow(controller, processer) {
            @Override
            protected DecodeResult decode(KakaLibImageWrapper image) {
                // A null path gives null, and so onNothingFound.
                return decodeFile(reader, image.path);
            }

            @Override
            protected void onNothingFound(KakaLibImageWrapper image) {
                // An album picture without a code goes back to live scanning.
                scanController.restartPreviewModeAndRequestOneFrame();
            }
        };
    }

    private static MultiFormatReader newReader(Set<BarcodeFormat> formats) {
        // POSSIBLE_FORMATS limits the formats the reader tries. CHARACTER_SET gives the text
        // encoding for codes that do not declare one.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        return reader;
    }

    static DecodeResult decodeFile(MultiFormatReader reader, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit in 1200. For example, 4000x3000 goes 2000x1500
        // at 2, then 1000x750 at 4.
        while (options.outWidth / sample > 1200 || options.outHeight / sample > 1200) {
            sample *= 2;
        }
        // Fresh options, so the real decode is no longer bounds-only.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Recycled as soon as the pixels are copied, since only the int array is needed from here
        // on.
        bitmap.recycle();
        return decodeSource(reader, new RGBLuminanceSource(width, height, pixels));
    }

    static DecodeResult decodeSource(MultiFormatReader reader, LuminanceSource source) {
        Result raw;
        try {
            // decodeWithState keeps the hints set in newReader, where a plain decode would drop
            // them. reset in finally clears per-image state after a hit and after a miss alike.
            raw = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
        DecodeResult result = new DecodeResult();
        result.strCode = raw.getText();
        BarcodeFormat format = raw.getBarcodeFormat();
        // QR_CODE gives 1, CODE_128 and CODE_39 give 2, and the EAN and UPC formats give 0.
        if (format == BarcodeFormat.QR_CODE) {
            result.type = TYPE_QR;
        } else if (format == BarcodeFormat.CODE_128 || format == BarcodeFormat.CODE_39) {
            result.type = TYPE_EXPRESS;
        } else {
            result.type = TYPE_BARCODE;
        }
        ResultPoint[] points = raw.getResultPoints();
        if (points != null && points.length > 0) {
            // The maxima start at 0 because image coordinates are not negative. If every point is
            // null, minX stays above maxX and the box stays zero. For example, points (10,20),
            // (110,20) and (10,120) give x 10, y 20, width 100, height 100.
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
            for (ResultPoint p : points) {
                // ZXing can leave null entries in the point array, so they are skipped.
                if (p == null) {
                    continue;
                }
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            if (maxX >= minX && maxY >= minY) {
                result.x = (int) minX;
                result.y = (int) minY;
                result.width = (int) (maxX - minX);
                result.height = (int) (maxY - minY);
            }
        }
        return result;
    }
}
