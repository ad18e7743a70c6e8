/* Stand-in for the cube-sdk image request ImageLoadRequest (outside library, a later version than the served cube-sdk 1.0.44):
 * the url of an image with the size it is asked for (a specified size, or the size of the view it goes into), its priority and reuse info. */
package in.srain.cube.image;

public class ImageLoadRequest {

    private String mUrl;
    private int mSpecifiedWidth;
    private int mSpecifiedHeight;
    private int mLayoutWidth;
    private int mLayoutHeight;
    private int mPriority;
    private ImageReuseInfo mImageReuseInfo;

    public ImageLoadRequest(String url) {
        mUrl = url;
    }

    public ImageLoadRequest(String url, int priority) {
        mUrl = url;
        mPriority = priority;
    }

    public ImageLoadRequest(String url, int specifiedWidth, int specifiedHeight, int priority, ImageReuseInfo imageReuseInfo) {
        mUrl = url;
        mSpecifiedWidth = specifiedWidth;
        mSpecifiedHeight = specifiedHeight;
        mPriority = priority;
        mImageReuseInfo = imageReuseInfo;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setLayoutSize(int width, int height) {
        mLayoutWidth = width;
        mLayoutHeight = height;
    }

    /**
     * The width the image is loaded at: the specified one if given, else the layout width.
     */
    public int getRequestWidth() {
        return mSpecifiedWidth > 0 ? mSpecifiedWidth : mLayoutWidth;
    }

    public int getRequestHeight() {
        return mSpecifiedHeight > 0 ? mSpecifiedHeight : mLayoutHeight;
    }

    public int getLayoutWidth() {
        return mLayoutWidth;
    }

    public int getLayoutHeight() {
        return mLayoutHeight;
    }

    public int getPriority() {
        return mPriority;
    }

    public ImageReuseInfo getImageReuseInfo() {
        return mImageReuseInfo;
    }
}
