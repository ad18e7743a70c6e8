/*
 * Stand-in for the image editor SDK's service (outside SDK). The camera and the editor are devices and
 * rendering this build does not carry, so every request ends as cancelled.
 */
package com.taobao.android.pissarro.external;

import android.content.Context;

public class ServiceImpl implements IService {

    private Context context;

    public ServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void editPicture(Config config, String path, Callback callback) {
        cancel(callback);
    }

    @Override
    public void onDestory() {
        context = null;
    }

    private void cancel(Callback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
