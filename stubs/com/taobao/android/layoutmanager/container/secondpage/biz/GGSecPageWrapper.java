/* Stand-in for the content feed's personal second page (outside SDK; rendering engine): the wrapper of a video page
 * whose second page is the author's profile, kept per activity so the page's helpers find it again. */
package com.taobao.android.layoutmanager.container.secondpage.biz;

import android.app.Activity;

import com.taobao.tao.flexbox.layoutmanager.container.secondpagesupport.ASecPageWrapper;

public class GGSecPageWrapper extends ASecPageWrapper<Object> {

    GGSecPageWrapper() {
    }

    public GGSecPageWrapper(Activity activity) {
        GGPersonalSecPageHelper.register(activity, this);
    }
}
