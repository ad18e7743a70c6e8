/*
 * A FrameLayout with no added behaviour: its three constructors hand the context, nullable
 * attributes and style attribute unchanged to the matching FrameLayout constructors, for use in
 * code or layout XML.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeexLayout extends FrameLayout {

    public WeexLayout(@NonNull Context context) {
        super(context);
    }

    public WeexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
