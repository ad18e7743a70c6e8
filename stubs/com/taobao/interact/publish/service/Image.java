/* Stand-in for the picture publisher's picked picture (outside SDK): where the picked (cropped, compressed) file is. */
package com.taobao.interact.publish.service;

public class Image {

    private final String imagePath;

    public Image(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
