/* Stand-in for the image editor SDK's image load options (outside SDK): no option is used by this build's loaders. */
package com.taobao.android.pissarro.adaptive.image;

public class ImageOptions {
}
