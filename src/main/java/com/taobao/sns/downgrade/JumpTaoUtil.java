/*
 * Opens Taobao item pages and H5 URLs through ALSLSmartLinkSDK with an H5 fallback, and records
 * whether such a jump has failed. jumpDetail and jumpUri each build an ALSLUri aimed at
 * JUMP_TARGET. Their callbacks react only to a failed link for that target: they clear
 * isJumpDetailSuccess, route to the returned link URL inside the app and log the failure.
 * canJumpToDetail and canJumpToOrder combine that shared static flag with SwitchConsult's config
 * switches, and nothing in this class sets the flag back to true. prepareJumpDetail forwards to
 * whatever proxy setJumpProxy last registered.
 */
package com.taobao.sns.downgrade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.alibclinkpartner.smartlink.ALSLSmartLinkSDK;
import com.alibaba.alibclinkpartner.smartlink.callback.ALPSmartLinkCallback;
import com.alibaba.alibclinkpartner.smartlink.config.ALSLUri;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.EtaoUNWLogger;

public class JumpTaoUtil {
    /**
     * When non-null, every method here forwards its call to this hook, passing its descriptor
     * string and arguments, and returns the hook's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 跳转淘宝的协议跳转的target类型
     */
    public static String JUMP_TARGET = "taobao";

    /**
     * 用来记效等淘跳转详情页是否成功的标志位
     */
    public static boolean isJumpDetailSuccess = true;

    /**
     * Receives the item id passed to prepareJumpDetail.
     */
    public interface JumpTaoProxy {
        void jumpDetail(String itemId);
    }

    /**
     * Null until setJumpProxy is called; while null, prepareJumpDetail does nothing.
     */
    private static JumpTaoProxy sJumpProxy;

    /**
     * 用来记效等淘跳转详情页是否成功的标志位
     *
     * @return
     */
    public static boolean isJumpDetailSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isJumpDetailSuccess.()Z", new Object[0])).booleanValue();
        }

        return isJumpDetailSuccess;
    }

    /**
     * 是否可以跳转到淘宝商品页面
     *
     * @return
     */
    public static boolean canJumpToDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("canJumpToDetail.()Z", new Object[0])).booleanValue();
        }

        // A false flag short-circuits the check, so after one failed jump the config switch is not
        // read at all.
        return isJumpDetailSuccess && SwitchConsult.isJumpTaoDetail();
    }

    /**
     * 是否可以跳转到淘宝订单页面
     *
     * @return
     */
    public static boolean canJumpToOrder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("canJumpToOrder.()Z", new Object[0])).booleanValue();
        }

        // Shares the detail-jump failure flag, so a failed detail or H5 jump also blocks order
        // jumps.
        return isJumpDetailSuccess && SwitchConsult.isJumpTaoOrder();
    }

    /**
     * 准备跳转详情
     *
     * @param itemId
     */
    public static void prepareJumpDetail(String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepareJumpDetail.(Ljava/lang/String;)V", new Object[]{itemId});
            return;
        }

        // With no proxy registered the call is silently dropped.
        if (sJumpProxy != null) {
            sJumpProxy.jumpDetail(itemId);
        }
    }

    public static void setJumpProxy(JumpTaoProxy jumpProxy) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setJumpProxy.(Lcom/taobao/sns/downgrade/JumpTaoUtil$JumpTaoProxy;)V", new Object[]{jumpProxy});
            return;
        }

        // Replaces any earlier proxy; passing null unregisters it.
        JumpTaoUtil.sJumpProxy = jumpProxy;
    }

    /**
     * 跳转详情页面
     *
     * @param context
     * @param itemId
     */
    public static void jumpDetail(Context context, String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jumpDetail.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, itemId});
            return;
        }

        // Null or empty input returns without opening anything or firing a callback.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        Uri uri = Uri.parse(itemId);
        // Android's Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs such
        // as "mailto:x", so those return here first.
        if (!uri.isHierarchical()) {
            return;
        }

        // Null when the URL has no id parameter; that null is still put into extraParam.
        String id = uri.getQueryParameter("id");

        ALSLUri alslUri = new ALSLUri();
        alslUri.url = itemId;
        alslUri.target = JUMP_TARGET;
        // The same URL doubles as the H5 fallback when the app link cannot be opened.
        alslUri.backUrl = "etao://return";
        alslUri.degradeH5Url = itemId;
        alslUri.degradeType = ALSLUri.ALSLdegradeType.H5;
        alslUri.module = "detail";

        // 扩展字段put进去itemId
        alslUri.extraParam.put("itemId", id);

        ALSLSmartLinkSDK.openUrl(context, alslUri, new ALPSmartLinkCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void getLinkUrl(boolean success, String target, String linkUrl) {
                IpChange linkipChange = $ipChange;
                if (linkipChange instanceof IpChange) {
                    linkipChange.ipc$dispatch("getLinkUrl.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Boolean(success), target, linkUrl});
                    return;
                }

                // Successful opens and results for any other target are ignored; only a failed
                // attempt aimed at JUMP_TARGET is handled.
                if (success || !JUMP_TARGET.equals(target)) {
                    return;
                }

                // From here on canJumpToDetail and canJumpToOrder return false for the rest of the
                // process.
                isJumpDetailSuccess = false;
                // Opens the link URL the SDK returned through the app's own page router, so the
                // user still reaches the page.
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(linkUrl);
                EtaoUNWLogger.JumpTaobao.jumpTaobaoFailedUri
                        (JumpTaoUtil.class.getSimpleName(), "jumpToTabaoFailed", "failed", "url",
                                linkUrl);
            }
        });
    }

    /**
     * 用淘宝等淘跳转的sdk跳转
     *
     * @param detailActivity
     */
    public static void jumpUri(Activity detailActivity, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jumpUri.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{detailActivity, url});
            return;
        }

        // Unlike jumpDetail, there is no empty or URI-shape check and no itemId extra, and module
        // is "h5".
        ALSLUri alslUri = new ALSLUri();
        alslUri.url = url;
        alslUri.target = JUMP_TARGET;
        alslUri.backUrl = "etao://return";
        alslUri.degradeH5Url = url;
        alslUri.degradeType = ALSLUri.ALSLdegradeType.H5;
        alslUri.module = "h5";
        ALSLSmartLinkSDK.openUrl(detailActivity, alslUri, new ALPSmartLinkCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void getLinkUrl(boolean success, String target, String linkUrl) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("getLinkUrl.(ZLjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Boolean(success), target, linkUrl});
                    return;
                }

                if (success || !JUMP_TARGET.equals(target)) {
                    return;
                }

                // Clears the same flag as a failed detail jump, so H5 failures also turn off later
                // detail and order jumps.
                isJumpDetailSuccess = false;
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(linkUrl);
                EtaoUNWLogger.JumpTaobao.jumpTaobaoFailedUri
                        (JumpTaoUtil.class.getSimpleName(), "jumpToTabaoFailed", "failed", "url",
                                linkUrl);
            }
        });
    }

}
