/*
 * Builds, but does not show, a one-button notice warning that paying with certain coupons or red
 * packets forfeits the rebate; the caller shows it. Pressing the button opens the given url with
 * the given bundle and logs the choice.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.IISDialogAction;
import com.taobao.sns.views.dialog.ISCommonDialog;

/**
 * 下单前提示使用购物券或红包支付将无法获得返利
 */
public class NoRebateTipCreater {

    public static ISCommonDialog create(Activity activity, final String url, final Bundle data){
        final ISCommonDialog mShengTipsDialog = new ISCommonDialog(activity);

        String title = "重要提示";

        String contentStr = "亲,下单时如果选择了使用<font color='#f20044'>天猫购物券或支付宝红包</font>进行支付,将<font color='#f20044'>无法获得返利</font>哦,请注意!";

        mShengTipsDialog.setTitle(title);
        mShengTipsDialog.setContent(contentStr);

        // The single action pairs with the single button name set below; navigation runs before
        // the tracking call.
        IISDialogAction[] actions = {
                new IISDialogAction() {
                    @Override
                    public void act() {
                    PageRouter.getInstance().gotoPage(url, data);
                    AutoUserTrack.PopupPage.triggerRedbagWarning("goon");

                }
                }
        };

        mShengTipsDialog.setActionName("我知道了");
        mShengTipsDialog.setAction(actions);
        mShengTipsDialog.setCancelable(true);

        return mShengTipsDialog;
    }

}
