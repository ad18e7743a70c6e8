package com.taobao.message.zhouyi.databinding.core;

import android.util.AttributeSet;
import android.view.View;

/**
 * Told of each view the layout inflater creates, with the attributes it was declared with.
 */
public interface ViewCreationListener {

    void onViewCreated(View view, AttributeSet attrs);
}
