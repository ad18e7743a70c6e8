/*
 * Stand-in for the ZXing Android app's capture screen (not a served library; the camera is a device, so no
 * preview runs): a screen with a tip and an album button. A picked photo (request code 11) is decoded with
 * ZXing core; a code goes to handleResult with its ResultHandler, no code to handleDecodeFailed.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public class CaptureActivity extends FragmentActivity implements View.OnClickListener {
    /** Request code of the album pick. */
    public static final int REQUEST_CODE_ALBUM = 11;

    private Button mAlbumButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setText("将二维码/条码放入框内，或从相册选择图片");
        root.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAlbumButton = new Button(this);
        mAlbumButton.setText("相册");
        mAlbumButton.setOnClickListener(this);
        root.addView(mAlbumButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The album button opens the picture picker. */
    @Override
    public void onClick(View v) {
        if (v == mAlbumButton) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        Result result = bitmap == null ? null : decode(bitmap);
        if (result == null) {
            handleDecodeFailed();
        } else {
            handleResult(result, new ResultHandler(this, result), bitmap);
        }
    }

    /** A code was read: subclasses act on it. */
    public void handleResult(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
    }

    /** Nothing could be read from the picture. */
    public void handleDecodeFailed() {
    }

    /** Ready for the next code; without a camera preview there is nothing to restart. */
    public void restartPreviewAfterDelay(long delayMS) {
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return null;
        }
    }
}
