/* Stand-in for the detail SDK's item page of the wrapper (outside SDK; rendering engine): the page's controller
 * and its mini detail page, kept while the page lives, and a handler on the main thread. */
package com.taobao.android.detail.wrapper.activity;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.controller.DetailController;
import com.taobao.android.detail.wrapper.ext.minidetail.MiniDetailMainPage;

public class DetailActivity extends DetailCoreActivity {
    public MiniDetailMainPage minidetailMainPage;
    private final DetailController mController = new DetailController();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DetailController getController() {
        return mController;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
