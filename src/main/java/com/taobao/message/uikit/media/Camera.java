package com.taobao.message.uikit.media;

/**
 * Takes a photo and saves it, telling the listener the saved picture.
 */
public interface Camera {

    void doTakePhoto(OnCaptureImageListener listener);

    interface OnCaptureImageListener {
        /** The saved picture, or null when the photo could not be decoded. */
        void onCaptureImageSaveFinish(ImageInfo info);

        void onCaptureImageSaveError();
    }
}
