/* Stand-in for the image editor SDK's service (outside SDK): open the album or camera, edit a picture. */
package com.taobao.android.pissarro.external;

public interface IService {
    void openAlbum(Config config, Callback callback);

    void openCamera(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);

    void editPicture(Config config, String path, Callback callback);

    void onDestory();
}
