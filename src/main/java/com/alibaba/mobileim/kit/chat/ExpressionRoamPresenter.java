/*
 * Handles custom expression roaming through the expression package plugin. It covers a one-time
 * intro dialog, an async transfer that triggers a roam on the main thread, the roam sync itself
 * and a weekly reminder dialog for users on mobile data. The checkFirstRoam, exprssionRoam and
 * notifyRoam methods return early unless IMChannel.getAppId() is 1 and the core plugin factory
 * exists. Their shared state lives in IMPrefsTools: whether the intro was acknowledged, whether
 * roaming waits for Wi-Fi, and when the mobile-data reminder was last recorded. A successful sync
 * broadcasts "updateCustomExpressionAction" locally after 600 ms.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.adapter.SmileyPagerAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.etao.R;

public class ExpressionRoamPresenter {
    /**
     * ROAM_IN_WIFI is read with default true, so roaming waits for Wi-Fi until the user picks the
     * negative button in notifyRoam.
     */
    public static final  String ROAM_IN_WIFI           = "aliwx_roam_in_wifi";//移动流量手机是否可以漫游
    public static final  String ROAM_LAST_NOTIFY_TIME  = "aliwx_roam_last_notifytime";//最近一次提示移动流量手机可以漫游的时间
    public static       String IS_FIRST_ROAM          = "isFirstRoam";//是否是第一次表情漫游

    public Context context;
    public UserContext mUserContext;
    /**
     * Bound to the main looper, so work started from the pool thread or from plugin callbacks runs
     * on the UI thread.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());
    
    public ExpressionRoamPresenter(Context context, UserContext mUserContext) {
        this.context = context;
        this.mUserContext = mUserContext;
    }
    
    /**
     * 自定义表情第一次漫游
     */
    public void checkFirstRoam() {
        if (IMChannel.getAppId() != 1) {
            return;
        }

        if (ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null) {
            return;
        }
        // Defaults to true, so the dialog appears on every call until its button is tapped;
        // dismissing it any other way leaves the flag set.
        boolean isFirstRoam = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(),IS_FIRST_ROAM, true);
        if (isFirstRoam) {
            new WxAlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.aliwx_open_expression_cloud))
                    .setMessage(context.getString(R.string.aliwx_open_expression_cloud_info))
                    .setPositiveButton(context.getString(R.string.aliwx_i_know), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            IMPrefsTools.setBooleanPrefs(context, IS_FIRST_ROAM, false);
                            dialog.cancel();
                        }
                    }).create().show();
        }
    }
    
    
    /**
     * 执行自定义表情漫游
     */
    public void expressionTransfer() {
        // Needs both the kit factory and a user context. transferExpression runs on a
        // WXThreadPoolMgr thread, and only a true result posts exprssionRoam to the main thread,
        // where the app-id and core-factory checks still apply.
        IXExpressionPkgPluginKitFactory pluginKitFactory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (null != pluginKitFactory&& mUserContext!=null) {
            final IXExpressionPkgKit expressionPkgKit = pluginKitFactory.createExpressionPkgKit();
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    boolean hasTransfered = expressionPkgKit.transferExpression(mUserContext.getIMCore().getWxAccount());
                    if (hasTransfered) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                exprssionRoam();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 漫游自定义表情
     */
    public void exprssionRoam() {
        if (IMChannel.getAppId() != 1) {
            return;
        }

        if (ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null) {
            return;
        }
        //重置标签红点
        SmileyPagerAdapter.roamUpdatedSet.clear();
        IXExpressionPkgPluginKitFactory pluginKitFactory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (null != pluginKitFactory&& mUserContext!=null) {
            IXExpressionPkgKit expressionPkgKit = pluginKitFactory.createExpressionPkgKit();
            // Without a recorded successful sync, roaming must be enabled for the user and the
            // Wi-Fi rule must pass before syncServer runs; after one, only syncRoamDir runs, with
            // no Wi-Fi check.
            if (!expressionPkgKit.getIsRoamSyncSuccess(mUserContext.getLongUserId())) {
                if(!expressionPkgKit.getRoamOpen(mUserContext.getLongUserId())) {
                    return;
                }
                //移动流量手机不漫游
                if (IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(),ROAM_IN_WIFI, true) && !NetworkUtil.isWifi(IMChannel.getApplication())) {
                    notifyRoam();
                	return;
                }
                expressionPkgKit.syncServer(mUserContext.getIMCore().getWxAccount(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        // Errors and progress are ignored, so the refresh broadcast goes out only
                        // on success.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(IMChannel.getApplication()).sendBroadcast(new Intent("updateCustomExpressionAction"));
                            }
                        }, 600);
                    }

                    @Override
                    public void onError(int code, String info) {
                    }

                    @Override
                    public void onProgress(int process) {
                    }
                });
            } else {
                expressionPkgKit.syncRoamDir(mUserContext.getIMCore().getWxAccount(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(IMChannel.getApplication()).sendBroadcast(new Intent("updateCustomExpressionAction"));
                            }
                        }, 600);
                    }

                    @Override
                    public void onError(int code, String info) {
                    }

                    @Override
                    public void onProgress(int process) {
                    }
                });
            }
        }
    }

    /**
     *<h4> 超流量漫游提示</h4>
     */
    @UiThread
    public void notifyRoam(){
        if (IMChannel.getAppId() != 1) {
            return;
        }

        if(ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null){
            return;
        }
        long lastTime = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), ROAM_LAST_NOTIFY_TIME, 0);
        if(lastTime == 0) {
        	com.alibaba.wxlib.util.IMPrefsTools.setLongPrefs(IMChannel.getApplication(), ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
        	return;
        } 
        if(System.currentTimeMillis()-lastTime>1000L*3600*24*7){
            new WxAlertDialog.Builder(context).setTitle(context.getString(R.string.aliwx_expression_auto_cloud))
            	.setMessage(context.getString(R.string.aliwx_expression_auto_cloud_info))
            	.setPositiveButton(context.getString(R.string.k3), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                	   com.alibaba.wxlib.util.IMPrefsTools.setLongPrefs(IMChannel.getApplication(), ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
                       dialog.cancel();   
                   }
               })
            	.setNegativeButton(context.getString(R.string.kj), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), ROAM_IN_WIFI, false);
                       dialog.cancel();
                       exprssionRoam();
                   }
               }).create().show();
        }
    }
}
