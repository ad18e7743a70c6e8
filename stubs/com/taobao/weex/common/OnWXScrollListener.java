/* Stand-in for the page engine's scroll listener (outside SDK, a rendering engine): told when a page list
   scrolls and when its scroll state changes. */
package com.taobao.weex.common;

import android.view.View;

public interface OnWXScrollListener {

    void onScrolled(View view, int x, int y);

    void onScrollStateChanged(View view, int x, int y, int newState);
}
