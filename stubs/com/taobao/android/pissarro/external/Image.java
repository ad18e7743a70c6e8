/* Stand-in for the image editor SDK's result image (outside SDK): the path of a picked or edited image. */
package com.taobao.android.pissarro.external;

import java.io.Serializable;

public class Image implements Serializable {

    private String path;

    public Image() {
    }

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
