/*
 * Shows a QR code for a fixed share address, drawn at 400 by 400 with the launcher icon as its
 * logo, and lets the user save it. A click on the save button snapshots the image view and asks
 * for external write permission. On a new thread it then enlarges the snapshot by 100 in width and
 * 180 in height with the colour #ff0000, and passes the result to CapturePhotoUtils.insertImage
 * under the name etao_qrcode.
 */
package com.taobao.sns.app.uc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.utils.BitmapUtils;
import com.taobao.sns.utils.CapturePhotoUtils;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.QrCodeUtil;

public class UserQrCodeActivity extends ISTitleBaseActivity {
    public ImageView mQrCodeImgView;

    private Button mSaveButton;

    @Override
    public View createContentView(Bundle bundle) {
        // Inflates the layout without a parent and wires its views before returning it as the
        // content view.
        View view = getLayoutInflater().inflate(R.layout.bk, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        setHeaderTitle("炫耀一下");
        mQrCodeImgView = view.findViewById(R.id.akq);
        mSaveButton = (Button)view.findViewById(R.id.mz);

        Bitmap bitmap = QrCodeUtil.generateQrCodeWithLogo("https://share.example/projects/preview", 400, 400,
                BitmapFactory.decodeResource(UserQrCodeActivity.this.getResources(), R.drawable.ic_launcher));

        // If generation returns null, the image view keeps its layout content, and the save button
        // still snapshots whatever it shows.
        if (bitmap != null)
            mQrCodeImgView.setImageBitmap(bitmap);

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken on the UI thread at click time, before the permission
                // prompt, and held in a final variable for the later runnables.
                final Bitmap qrBitMap = BitmapUtils.convertViewToBitmap(mQrCodeImgView);
                PermissionUtil.getWriteExternalPermission(UserQrCodeActivity.this, new Runnable(){
                    @Override
                    public void run() {
                         // Resizing and inserting the image run off the UI thread, and nothing
                         // reports back when they finish.
                         new Thread(new Runnable(){
                             @Override
                             public void run() {
                                 Bitmap bitmap = BitmapUtils.increaseBitmap(qrBitMap, qrBitMap.getWidth() + 100,
                                         qrBitMap.getHeight() + 180, Color.parseColor("#ff0000"));

                                 CapturePhotoUtils.insertImage(UserQrCodeActivity.this.getApplicationContext(), bitmap, "etao_qrcode", "");
                             }
                         }).start();
                    }
                });
            }
        });
    }


}
