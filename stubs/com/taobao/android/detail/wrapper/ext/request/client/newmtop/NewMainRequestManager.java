/* Stand-in for the detail page's new main-request manager (outside SDK; remote config): the new gateway API is
 * off by default, so the page keeps the old main request. */
package com.taobao.android.detail.wrapper.ext.request.client.newmtop;

public class NewMainRequestManager {

    public static boolean isDetailUseNewMtop() {
        return false;
    }
}
