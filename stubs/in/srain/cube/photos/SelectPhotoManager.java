/* Stand-in for the cube-sdk photo picker SelectPhotoManager (outside library, not in the served cube-sdk
   1.0.44): picks a photo from the gallery with the system picker (the camera, a device, is not offered),
   crops its centre to the CropOption size, saves it as a JPEG in the app's cache folder and hands the path
   to the PhotoReadyHandler. The activity passes its onActivityResult on to this class. */
package in.srain.cube.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectPhotoManager {

    public static final int FROM_ALBUM = 1;

    private static final int REQUEST_PICK_PHOTO = 0x5e1;

    private static SelectPhotoManager sInstance;

    private CropOption mCropOption;
    private PhotoReadyHandler mPhotoReadyHandler;
    private Activity mActivity;

    public interface SelectClickHandler {
        /**
         * Told which source the photo is picked from.
         */
        void onClick(int action);
    }

    public static SelectPhotoManager getInstance() {
        if (sInstance == null) {
            sInstance = new SelectPhotoManager();
        }
        return sInstance;
    }

    public void setCropOption(CropOption cropOption) {
        mCropOption = cropOption;
    }

    public void setPhotoReadyHandler(PhotoReadyHandler handler) {
        mPhotoReadyHandler = handler;
    }

    public void start(Activity activity, SelectClickHandler clickHandler) {
        mActivity = activity;
        if (clickHandler != null) {
            clickHandler.onClick(FROM_ALBUM);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || mActivity == null) {
            return;
        }
        String path = savePhoto(data.getData());
        if (path != null && mPhotoReadyHandler != null) {
            mPhotoReadyHandler.onPhotoReady(FROM_ALBUM, path);
        }
    }

    private String savePhoto(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (mCropOption != null && mCropOption.outputX > 0 && mCropOption.outputY > 0) {
            bitmap = cropCenter(bitmap, mCropOption.outputX, mCropOption.outputY);
        }
        File file = new File(mActivity.getCacheDir(), "select-photo-" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Scales the photo to cover width x height and keeps the middle.
     */
    private static Bitmap cropCenter(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }
}
