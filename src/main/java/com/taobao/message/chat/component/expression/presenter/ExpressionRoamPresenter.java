/*
 * Handles expression roaming for one account: a one-time cloud notice, and a roam sync that runs
 * only if roaming is supported, the account's roam switch is on and the Wi-Fi-only rule allows it.
 * Shared preferences hold the first-roam flag, the Wi-Fi-only flag, which defaults to true, and
 * the last notice time. When the Wi-Fi rule blocks a sync, notifyRoam may show a dialog;
 * cancelling it turns the rule off and retries. A finished sync asks the owning
 * ExpressionPresenter to reload.
 */
package com.taobao.message.chat.component.expression.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.UiThread;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.widget.CommonWidgetManager;
import com.taobao.message.uikit.widget.ICommonDialogCb;

public class ExpressionRoamPresenter {
    private Account mAccount;
    public static String IS_FIRST_ROAM = "isFirstRoam";
    private Context context;
    public ExpressionPresenter mExpressionPresenter;
    /**
     * Main-looper handler that makes the post-sync notifyUpdate run on the UI thread.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * 漫游wifi开关标示
     */
    public final static String ROAM_IN_WIFI = "alimp_roam_in_wifi";
    /**
     * 漫游弹窗showtime标示
     */
    public final static String ROAM_LAST_NOTIFY_TIME = "alimp_roam_last_notifytime";

    public ExpressionRoamPresenter(Context context, Account account, ExpressionPresenter expressionPresenter) {
        this.context = context;
        mAccount = account;
        this.mExpressionPresenter = expressionPresenter;
    }

    /**
     * 首次使用时提示表情漫游
     */
    public void checkFirstRoam() {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        // The flag defaults to true and only onConfirm clears it, so a prompt dismissed any other
        // way appears again on the next start.
        if (SharedPreferencesUtil.getBooleanSharedPreference(IS_FIRST_ROAM, true)) {
            ICommonDialogCb cb = new ICommonDialogCb() {
                @Override
                public void onConfirm(Dialog dialog) {
                    SharedPreferencesUtil.addBooleanSharedPreference(IS_FIRST_ROAM, false);
                    dialog.cancel();
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            };
            CommonWidgetManager.getInstance().getCustomizer().createDialog(context, context.getString(R.string.alimp_open_expression_cloud), context.getString(R.string.alimp_open_expression_cloud_info), context.getString(R.string.alimp_i_know), null, false, cb).show();
        }
    }

    /**
     * 触发在线表情漫游；
     * 判断wifi和网络开关
     */
    public void expressionRoam() {
        exprssionRoam();
    }

    // 表情漫游-开关
    public void exprssionRoam() {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        IXExpressionPkgKit kit = new XExpressionPkgKitImpl();
        // Stops here unless the kit reports roaming open for this account's lid.
        if (!kit.getRoamOpen(mAccount.getLid())) {
            return;
        }

        // Off Wi-Fi with the flag still true, the sync is skipped and notifyRoam decides on a
        // notice; on Wi-Fi, or once the flag is false, the roam directory sync runs.
        if (SharedPreferencesUtil.getBooleanSharedPreference(ROAM_IN_WIFI, true) && !NetworkUtil.isWifi()) {
            notifyRoam();
            MessageLog.e("cbq@emotion", "not wifi");
        } else {
            kit.lazySyncRoamDir(mAccount, new DataCallback<Void>() {
                @Override
                public void onData(Void aVoid) {

                }

                @Override
                public void onError(String errCode, String errMsg, Object data) {
                    MessageLog.e("cbq@emotion", "lazySyncRoamDir onError code = " + errCode + ", info = " + errMsg);
                }

                @Override
                public void onComplete() {

                    // The reload is posted to the main handler before notifyUpdate sets the view
                    // state; onData ignores its value and errors are only logged.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MessageLog.e("cbq@emotion", "lazySyncRoamDir onSuccess notifyUpdate");
                            mExpressionPresenter.notifyUpdate();
                        }
                    });
                }
            });
        }
    }

    /**
     * 通知在线表情
     */
    @UiThread
    private void notifyRoam() {

        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        // A stored time of 0 means there is no baseline yet: the current time is saved and no
        // dialog shows, so the first blocked sync only starts the clock.
        long lastNotifttimte = SharedPreferencesUtil.getLongSharedPreference(ROAM_LAST_NOTIFY_TIME, 0);
        if (lastNotifttimte == 0) {
            SharedPreferencesUtil.addLongSharedPreference(ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
            return;
        }

        // 是否弹框提示（间隔一周，单位毫秒）
        if (System.currentTimeMillis() - lastNotifttimte > 604800L * 1000L) {
            ICommonDialogCb cb = new ICommonDialogCb() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // Confirming restarts the one-week wait.
                    SharedPreferencesUtil.addLongSharedPreference(ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
                    dialog.cancel();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Clearing the flag first makes the retried exprssionRoam take the sync branch
                    // instead of returning to notifyRoam.
                    SharedPreferencesUtil.addBooleanSharedPreference(ROAM_IN_WIFI, false);
                    dialog.cancel();
                    exprssionRoam();
                }
            };

            // 非wifi环境，提示是否关闭仅wifi漫游
            CommonWidgetManager.getInstance().getCustomizer().createDialog(context, context.getString(R.string.alimp_expression_auto_cloud), context.getString(R.string.alimp_expression_auto_cloud_info), context.getString(R.string.alimp_i_know), context.getString(R.string.alimp_common_yes), false, cb).show();
        }
    }
}
