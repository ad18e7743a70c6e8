package com.tmall.stylekit.render;

/**
 * Button渲染器: a Button takes the attributes of a TextView.
 */
public class ButtonRender extends TextViewRender {
}
