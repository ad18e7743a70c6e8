/* Stand-in for the template inflater's builder (outside template engine): collects the image loader
 * and action handler and builds a DynamicInflater. */
package com.taobao.wangxin.inflater.dynamic;

import android.content.Context;
import android.view.View;

import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;

public class DynamicInflaterBuilder {

    private final Context context;
    private IImageLoader imageLoader;
    private IActionHandler actionHandler;
    private View.OnLongClickListener onLongClickListener;

    public DynamicInflaterBuilder(Context context) {
        this.context = context;
    }

    public DynamicInflaterBuilder setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public DynamicInflaterBuilder setActionHandler(IActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        return this;
    }

    /**
     * Told when a rendered template view is long-pressed.
     */
    public DynamicInflaterBuilder setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        return this;
    }

    public DynamicInflater build() {
        return new DynamicInflater(context, imageLoader, actionHandler, onLongClickListener);
    }
}
