package com.tmall.stylekit.render;

/**
 * ImageButton渲染器: an ImageButton takes the attributes of an ImageView.
 */
public class ImageButtonRender extends ImageViewRender {
}
