/*
 * Callback for a page that reacts when its own, already current tab is tapped again.
 */
package com.taobao.sns.views.tab;

public interface ISTabItemClickedListener {
    void onCurrentTabItemClicked();
}
