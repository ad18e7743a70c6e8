package com.tmall.stylekit.render;

/**
 * EditText渲染器: an EditText takes the attributes of a TextView, hint and hint color included.
 */
public class EditTextRender extends TextViewRender {
}
