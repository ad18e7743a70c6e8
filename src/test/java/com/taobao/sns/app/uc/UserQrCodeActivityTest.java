/*
 * Builds the QR page, takes the bitmap from its image view and reads it back with the ZXing
 * MultiFormatReader. It checks the 400-pixel width and the decoded share link, so the code must
 * stay readable as drawn.
 */
package com.taobao.sns.app.uc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "show off" page draws the share link as a QR code with the app's logo in its middle. */
@RunWith(RobolectricTestRunner.class)
public class UserQrCodeActivityTest {

    @Test
    public void showsTheShareLinkAsAReadableQrCode() throws Exception {
        UserQrCodeActivity page = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) page.mQrCodeImgView.getDrawable()).getBitmap();
        assertEquals(400, code.getWidth());
        // RGBLuminanceSource takes packed ARGB ints, one per pixel, row by row, so the array holds
        // width times height entries, 400 times the height here.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://share.example/projects/preview", read);
    }
}
