package com.taobao.sns.share;

import android.app.Activity;

import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.PageRouter;

/**
 * @brief 该类用于分享URL处理
 */

public class UrlShareAction {

    /**
     * @param title    标题
     * @param content  内容
     * @param url      分享的链接地址
     * @param picUrl   分享的图片
     * @param iconRes  分享的ICON
     * @param template 文案模板
     * @brief 分享Url
     */
    public static boolean shareUrl(String title, String content, String url, String picUrl, int iconRes, String template) {
        // Defaults: the original url is not used, WeChat is enabled, and the password and
        // description are empty.
        return shareUrl(title, content, url, picUrl, iconRes, false, true, "", "", template);
    }

    /**
     * @brief 分享Url
     */
    public static boolean shareUrl(String title, String content, String url, String picUrl, int iconRes) {
        return shareUrl(title, content, url, picUrl, iconRes, false, true, "", "");
    }

    /**
     * @param title          标题
     * @param content        内容
     * @param url            分享的链接地址
     * @param picUrl         分享的图片
     * @param iconRes        分享的ICON
     * @param useOriginalUrl 是否使用原始url
     * @param enableWeixin   是否启用微信分享
     * @param taoPwd         淘口令
     * @param descText       描述
     * @return 是否发起了分享
     */
    public static boolean shareUrl(String title, String content, String url, String picUrl, int iconRes, boolean useOriginalUrl, boolean enableWeixin, String taoPwd, String descText) {
        // An empty template makes ShareProxy.docRender fall back to the DocModel lookup.
        return shareUrl(title, content, url, picUrl, iconRes, useOriginalUrl, enableWeixin, taoPwd, descText, "");
    }

    /**
     * @param title          标题
     * @param content        内容
     * @param url            分享的链接地址
     * @param picUrl         分享的图片
     * @param iconRes        分享的ICON
     * @param useOriginalUrl 是否使用原始url
     * @param enableWeixin   是否启用微信分享
     * @param taoPwd         淘口令
     * @param descText       描述
     * @param template       文案模板
     * @return 是否发起了分享
     */
    public static boolean shareUrl(String title, String content, String url, String picUrl, int iconRes, boolean useOriginalUrl, boolean enableWeixin, String taoPwd, String descText, String template) {
        // Returns true only when the user is signed in and a current activity exists.
        if (UserDataModel.getInstance().hasSignedIn()) {
            // The template is set on the shared proxy before anything else. It stays for later
            // renders until the next shareUrl, even if no share is sent.
            ShareProxy.getInstance().template = template;
            // The source is always FROM_ITEM, whatever is being shared.
            ShareRequestDO srdo = new ShareRequestDO.Builder().setFrom(ShareRequestDO.FROM_ITEM).setTitle(title)
                    .setContent(content).setUrl(url).setPicUrl(picUrl).setIconResId(iconRes)
                    .setTtid(ConfigDataModel.getInstance().getTtid()).setEnableWeixin(enableWeixin).setUseOriginalUrl(useOriginalUrl).setTaoPassword(taoPwd)
                    .setDescText(descText)
                    .build();
            Activity activity = PageRouter.getInstance().getCurrentActivity();
            // With no current activity, nothing is shown and false is returned, but the template
            // set above is left in place.
            if (activity != null) {
                ShareProxy.getInstance().sendShare(srdo, activity);
                return true;
            }
        } else {
            // The login callback is empty, so the share does not resume after login. The caller
            // gets false and has to call again.
            UserDataModel.getInstance().checkLogin(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        return false;
    }
}
