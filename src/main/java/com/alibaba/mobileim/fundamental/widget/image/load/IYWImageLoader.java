package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * An image loader an app can give the IM kit (YWImageLoadHelper.mCustomImageLoader) in place of
 * the built-in one.
 */
public interface IYWImageLoader {
}
