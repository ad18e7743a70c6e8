/* Stand-in for the scan SDK's frame decoder (outside SDK): hands the frame's luminance plane to ZXing and
   returns the code found in the given area, or null when none is. */
package com.alipay.ma.analyze.api;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaAnalyzeAPI {

    public static DecodeResult[] decode(YuvImage image, Rect area, DecodeType... types) {
        if (image == null) {
            return null;
        }
        List<BarcodeFormat> formats = new ArrayList<>();
        for (DecodeType type : types) {
            if (type == DecodeType.QRCODE) {
                formats.add(BarcodeFormat.QR_CODE);
            } else if (type == DecodeType.PRODUCT) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
            } else if (type == DecodeType.ALLBARCODE) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
                formats.add(BarcodeFormat.CODE_39);
                formats.add(BarcodeFormat.CODE_93);
                formats.add(BarcodeFormat.CODE_128);
                formats.add(BarcodeFormat.ITF);
                formats.add(BarcodeFormat.CODABAR);
            }
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Rect rect = area != null ? area : new Rect(0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // The first width*height bytes of an NV21/YUY frame hold the luminance plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            MultiFormatReader reader = new MultiFormatReader();
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            DecodeType found = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? DecodeType.QRCODE : DecodeType.PRODUCT;
            return new DecodeResult[]{new DecodeResult(result.getText(), found)};
        } catch (Exception e) {
            return null;
        }
    }
}
