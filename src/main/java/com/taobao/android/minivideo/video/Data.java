package com.taobao.android.minivideo.video;

/**
 * One thumbnail of the cut strip: its half-second index and its file name in the thumbnail folder.
 */
public class Data {
    private final int mIndex;
    private final String mImageName;

    public Data(int index, String imageName) {
        mIndex = index;
        mImageName = imageName;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getImageName() {
        return mImageName;
    }
}
