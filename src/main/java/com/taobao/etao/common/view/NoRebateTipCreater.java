/*
 * Builds, without showing, a cancelable dialog that warns the order may earn no rebate if certain
 * payment means are used. Its single action opens the given URL with the given bundle through
 * PageRouter and then records a "goon" tracking event. The caller must show the returned dialog.
 */
package com.taobao.etao.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

public class NoRebateTipCreater {
    public static ISCommonDialog create(final Activity activity , final String url , final Bundle bundle){
        ISCommonDialog dialog = new ISCommonDialog(activity);
        dialog.setTitle("重要提示");
        dialog.setContent("亲,下单时如果选择了使用<font color='#f20044'>天猫购物券或支付宝红包</font>进行支付,将<font color='#f20044'>无法获得返利</font>哦,请注意!");
        IISDialogAction[] actions = new IISDialogAction[1];
        // The array holds one action, so the dialog offers a single button, named by setActionName
        // below.
        actions[0] = new IISDialogAction() {

            @Override
            public void act() {
                PageRouter.getInstance().gotoPage(url , bundle);
                AutoUserTrack.PopupPage.triggerRedbagWarning("goon");
            }
        };
        dialog.setActionName("我知道了");
        dialog.setAction(actions);
        dialog.setCancelable(true);

        return dialog;
    }
}
