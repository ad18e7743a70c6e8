/* Stand-in for the weex engine's scroll view (outside SDK, rendering engine): a plain ScrollView and the listener its hosts implement. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ScrollView;

public class WXScrollView extends ScrollView {

    public WXScrollView(Context context) {
        super(context);
    }

    public interface WXScrollViewListener {
        void onScrollChanged(WXScrollView view, int x, int y, int oldX, int oldY);

        void onScroll(WXScrollView view, int x, int y);

        void onScrollToBottom(WXScrollView view, int x, int y);

        void onScrollStopped(WXScrollView view, int x, int y);
    }
}
