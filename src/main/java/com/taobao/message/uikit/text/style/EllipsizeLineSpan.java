package com.taobao.message.uikit.text.style;

import android.text.style.ForegroundColorSpan;

/**
 * Colours the active part of a system tip (a link-like part of the line).
 */
public class EllipsizeLineSpan extends ForegroundColorSpan {

    public EllipsizeLineSpan(int color) {
        super(color);
    }
}
