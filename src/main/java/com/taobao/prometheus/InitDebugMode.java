/*
 * Sets up debug tooling only when the pre-release environment switch allows it, and otherwise does
 * nothing. init reads the app key from the security service and passes it to the native debug
 * setup, together with a provider that supplies the config-center key list. It then wraps the
 * current default uncaught-exception handler in the crash-report handler, so reporting runs before
 * the previous handler. Finally it registers five click actions, all under the same "SWITCH" key
 * of the debug function pool. Three of them open list dialogs whose choices either write static
 * fields read elsewhere (UrlFilter.orderUrlDebug, SwitchConsult.isUSEJSBridge) or throw on
 * purpose.
 */
package com.taobao.prometheus;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ISecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.ixvanor.support.debugimpl.ErrorReportCrashHandler;
import com.ixvanor.support.debugimpl.NativeDebugInit;
import com.ixvanor.support.debugmode.DebugFunctionPool;
import com.ixvanor.support.debugmode.DebugItemData;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.TestConfigActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.web.UrlFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 初始化调试模式方法
 */

public class InitDebugMode {
    /**
     * 初始化Debug模式
     */
    public static void init(Application application) {
        // Everything below sits inside this guard, so when isSupportPre returns false no hook,
        // handler or debug item is registered.
        if(DEVEnvironmentSwitch.isSupportPre()) {
            //初始化所有的debug函数
            ISecurity mSecurity = UNWManager.getInstance().getService(ISecurity.class);
            // The key comes from the ISecurity service, and NativeDebugInit.init receives it
            // before setConfigDebug is called on the same class.
            String appkey = mSecurity.getAppkey();
            NativeDebugInit.init(application, appkey);
            NativeDebugInit.setConfigDebug(new NativeDebugInit.ConfigDebug() {
                @Override
                public List<String> getConfiglist() {
                    // Arrays.asList gives a fixed-size view backed by the array, so callers cannot
                    // add or remove keys, and changes to EtaoConfigKeyList.list show through.
                    List<String> list = Arrays.asList(EtaoConfigKeyList.list);
                    return list;
                }
            });
            //添加Crash功能钩子
            Thread.setDefaultUncaughtExceptionHandler(new ErrorReportCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
            //注册自定义Debug函数
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("环境切换", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TestConfigActivity.class);
                    // The view's context must be an Activity, because the cast throws for any
                    // other context type; the null check covers only a null context.
                    Activity activity = (Activity) (v.getContext());
                    if (null != activity) {
                        activity.startActivity(intent);
                    }
                    // The tracking event is sent even when no activity was started, because it
                    // sits outside the null check.
                    AutoUserTrack.DebugMode.triggerChangeEvn("changeEnv");
                }
            }));
            //注册自定义Debug函数
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("屏幕信息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    // The metrics come from the page router's current activity, not from the
                    // clicked view's context; for example, a 480 dpi screen gives density 480/160
                    // = 3.0, shown as "3.0".
                    EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    Toast.makeText(v.getContext(), metrics.density+"", Toast.LENGTH_LONG).show();
                }
            }));
            //注册自定义Debug函数
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("设置订单地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {"使用配置中心", "使用下单页新版", "使用下单页线上"};
                    final AlertDialog.Builder listDialog =
                            new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    // which is the index of the tapped entry in items. Index 0 and any other
                    // unexpected index store the same value, while 1 and 2 each store a URL prefix
                    // that is later read through UrlFilter.orderUrlDebug.
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                UrlFilter.orderUrlDebug = "";
                            }else if(which == 1){
                                UrlFilter.orderUrlDebug = "https://pre.shop.example/order/index.html?canaryv=new&buyNow=false&buyParam=";
                            }else if(which == 2){
                                UrlFilter.orderUrlDebug = "https://m.shop.example/cart/order.html?buyNow=false&buyParam=";
                            }else{
                                UrlFilter.orderUrlDebug = "";
                            }
                            // v is the outer click's view, captured by the inner listener, so the
                            // toast uses the debug panel's context and echoes the chosen label.
                            Toast.makeText(v.getContext(), "你点击的内容为： "+items[which], Toast.LENGTH_LONG).show();
                        }
                    });
                    listDialog.create().show();
                }
            }));

            //注册自定义Debug函数
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("JSB开关", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {"配置中心", "开", "关"};
                    final AlertDialog.Builder listDialog =
                            new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                // The stored value equals the tapped index (0, 1 or 2), and any
                                // other index falls back to 0, the same as the first entry.
                                SwitchConsult.isUSEJSBridge = 0;
                            }else if(which == 1){
                                SwitchConsult.isUSEJSBridge = 1;
                            }else if(which == 2){
                                SwitchConsult.isUSEJSBridge = 2;
                            }else{
                                SwitchConsult.isUSEJSBridge = 0;
                            }
                            Toast.makeText(v.getContext(), "你点击的内容为： "+items[which], Toast.LENGTH_LONG).show();
                        }
                    });
                    listDialog.create().show();
                }
            }));

            //注册自定义Debug函数
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("模拟crash", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {"空指针", "数组越界", "除以0"};
                    final AlertDialog.Builder listDialog =
                            new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Each choice throws an unchecked exception on the UI thread
                            // (NullPointerException, IndexOutOfBoundsException from reading index
                            // 100 of an empty list, ArithmeticException). The exception reaches
                            // the crash handler installed above.
                            if(which == 0){
                                String t = null;
                                t.toLowerCase();
                            }else if(which == 1){
                                ArrayList<String> t = new ArrayList<String>();
                                t.get(100);
                            }else if(which == 2){
                                int b = 100/0;
                            }else{
                                int b = 100/0;
                            }
                        }
                    });
                    // The builder is created again on every click, so each tap shows a fresh
                    // dialog bound to the tapped view's context.
                    listDialog.create().show();
                }
            }));
        }
    }
}
