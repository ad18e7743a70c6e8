package com.taobao.message.zhouyi.container.view;

import android.content.Context;

/**
 * Arguments of ZyWeexViewManager.createZyWeexView: the weex url and data, the size (0 for
 * match_parent width and wrap_content height) and the callback.
 */
public class ZyWeexParams {
    public Context context;
    public String wxURL;
    public String wxData;
    public int width;
    public int height;
    public ZyWeexViewCallBack zyCallBack;
}
