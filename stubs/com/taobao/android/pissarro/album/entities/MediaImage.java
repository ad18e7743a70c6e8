/* Stand-in for the image editor SDK's album entry (outside SDK): one picture by its path. */
package com.taobao.android.pissarro.album.entities;

public class MediaImage {
    private String mPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
