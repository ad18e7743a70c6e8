/*
 * Shows a one-time toast per user, placed at the top-right just under the action bar, when the
 * per-account remote config enables it. tryFirstDisableSubscribe is the entry point and passes the
 * activity to showSubscribeRelationToast. That method checks a per-user SharedPreferences flag and
 * enableWWSettingPage before scheduling the toast on the UI thread. Its return value tells whether
 * a toast was scheduled or the page was unusable.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.ext.wx.config.WxConfigManager;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

/**
 * etao module's actions invoked by wangwang.
 */
public class TB implements IkeepClassForProguard{

    /**
     * 提醒用户 未关注时的关注关系
     */
    @WANGWANG
    @WANGX
    public ActionResult tryFirstDisableSubscribe(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        // Only an AppCompatActivity can host the toast; for any other context the success flag is
        // left at its ActionResult default.
        if (context instanceof AppCompatActivity) {
            actionResult.setSuccess(showSubscribeRelationToast((AppCompatActivity) context));
        }
        return actionResult;
    }

    /**
     * 首次显示关注关系的toast
     *
     * @return 未显示toast且页面可用时返回false
     */
    public boolean showSubscribeRelationToast(final AppCompatActivity context) {
        // A missing or finishing activity returns true, the same value as a scheduled toast; false
        // comes only when the flag is already cleared or the config is not enabled.
        if (context == null || context.isFinishing()) {
            return true;
        }
        final CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
        if (info == null) {
            return true;
        }
        // The flag key is FirstDisableSubscribe_ followed by the user's identify, and it defaults
        // to true, so a user with no stored value qualifies; the config account id is that
        // identify prefixed with cntaobao.
        if (SharedPreferencesUtil.getBooleanSharedPreference("FirstDisableSubscribe_" + info.identify, true) && enableWWSettingPage("cntaobao" + info.identify)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared only when this runnable actually runs, after which the
                    // user never qualifies again.
                    SharedPreferencesUtil.addBooleanSharedPreference("FirstDisableSubscribe_" + info.identify, false);
                    // The vertical offset is the action bar height less 4dp, so the toast sits
                    // just under the bar; the 6dp horizontal offset keeps it off the right edge.
                    int paddingTop = context.getSupportActionBar().getHeight() - DisplayUtil.dip2px(context,
                            4);
                    int paddingRight = DisplayUtil.dip2px(context, 6);
                    Toast toast = new Toast(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    toast.setView(inflater.inflate(R.layout.alimp_subscribe_toast_layout, null));
                    toast.setGravity(Gravity.TOP | Gravity.RIGHT, paddingRight, paddingTop);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            return true;
        }
        return false;
    }

    public static boolean enableWWSettingPage(String originAccountId) {
        String showSetting = WxConfigManager.getConfig(originAccountId, "tb_common", "enable_ww_setting_page");
        // Case-insensitive match on "1"; a null or any other value turns the feature off.
        return "1".equalsIgnoreCase(showSetting);
    }
}
