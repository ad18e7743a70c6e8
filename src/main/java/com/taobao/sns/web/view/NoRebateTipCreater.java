/*
 * Builds a cancelable one-button warning dialog about rebates, which the caller must show. Its
 * only action navigates to the given URL with the given extras and records a tracking event, so
 * the warning sits in front of that navigation.
 */
package com.taobao.sns.web.view;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

public class NoRebateTipCreater {
    public static ISCommonDialog create(Activity mContext,
                                        final String url,
                                        final Bundle intentExtras) {
        ISCommonDialog dialog = new ISCommonDialog(mContext);
        dialog.setTitle("重要提示");
        dialog.setContent("亲,下单时如果选择了使用<font color=\'#f20044\'>天猫购物券或支付宝红包</font>进行支付," +
                "将<font color='#f20044'>无法获得返利</font>哦,请注意!");

        // One action for the single button named below; url and intentExtras are captured by the
        // anonymous class, hence final.
        IISDialogAction[] actions = new IISDialogAction[1];
        actions[0] = new IISDialogAction() {
            @Override
            public void act() {
                PageRouter.getInstance().gotoPage(url, intentExtras);
                AutoUserTrack.PopupPage.triggerRedbagWarning("goon");
            }
        };

        dialog.setActionName("我知道了");
        dialog.setAction(actions);
        dialog.setCancelable(true);
        return dialog;
    }
}
