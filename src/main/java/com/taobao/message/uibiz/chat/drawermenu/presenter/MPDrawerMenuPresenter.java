/*
 * Presenter for the drawer menu's MPDrawerMenuState that holds the model passed to its
 * constructor. start has no work of its own: apart from handing the call to the $ipChange hook
 * when it is set, it returns at once, and this class never reads the stored model.
 */
package com.taobao.message.uibiz.chat.drawermenu.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState;
import com.taobao.message.uibiz.chat.drawermenu.model.MPDrawerMenuModel;

public class MPDrawerMenuPresenter extends BaseReactPresenter<MPDrawerMenuState>{

    private MPDrawerMenuModel mpDrawerMenuModel;
    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

    public MPDrawerMenuPresenter(MPDrawerMenuModel model) {
        this.mpDrawerMenuModel = model;
    }

    @Override
    public void start() {
        com.android.alibaba.ip.runtime.IpChange ipChange$$0 = $ipChange;
        if (ipChange$$0 != null && ipChange$$0 instanceof com.android.alibaba.ip.runtime.IpChange) {
            ipChange$$0.ipc$dispatch("start.()V", new java.lang.Object[] { this });
            return;
        }
    }

}
