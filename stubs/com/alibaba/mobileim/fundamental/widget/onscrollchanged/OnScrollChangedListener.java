/* Stand-in for the older IM kit's scroll listener (outside SDK): told each scroll of a scroll view (new and old
 * offsets). */
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

import android.view.View;

public interface OnScrollChangedListener {

    void onScrollChanged(View v, int l, int t, int oldl, int oldt);
}
