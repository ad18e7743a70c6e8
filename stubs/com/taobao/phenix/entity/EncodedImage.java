/* Stand-in for the image library's encoded image (outside SDK): the encoded bytes of one image with its path,
   where it came from and its URL's extension; tells its format from the bytes. */
package com.taobao.phenix.entity;

import com.taobao.phenix.decode.ImageFormatChecker;

public class EncodedImage extends EncodedData {
    public final String path;
    public final int fromType;
    public final boolean fromDisk;
    public final String extend;

    public EncodedImage(String path, EncodedData data, int fromType, boolean fromDisk, String extend) {
        super(data.getData(), data.getOffset(), data.getLength());
        this.path = path;
        this.fromType = fromType;
        this.fromDisk = fromDisk;
        this.extend = extend;
    }

    public ImageFormatChecker.ImageType getCompressFormat() {
        return ImageFormatChecker.getImageType(getData(), getOffset(), getLength());
    }

    public boolean isWebpWithAlpha() {
        return ImageFormatChecker.isWebpWithAlpha(getData(), getOffset(), getLength());
    }
}
