/*
 * Callback contract for a tab click, passing both the clicked view and its ISTabItem.
 */
package com.taobao.sns.views.tab;

import android.view.View;

public interface ISTabClickListener {
    void onClick(View view, ISTabItem item);
}
