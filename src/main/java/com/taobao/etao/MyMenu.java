/*
 * Options-menu helper owned by an Activity. onPrepareOptionsMenu rebuilds the menu from
 * R.menu.mymenu every time it is called. onOptionsItemSelected dispatches on the selected item's
 * title, either starting a manual update check or exiting. doExit finishes every activity in the
 * application's activity table, stops method tracing when logging is on, and resets tracking,
 * observer and navigation state. handleMessage, onCreateOptionsMenu and onContextMenuClosed do
 * nothing beyond returning false or their input.
 */
package com.taobao.etao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.cyrarex.mobile.common.navigation.NavigationBar;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.UserTrackUtil;
import com.cyrarex.mobile.feedstream.AppActivieObserver;
import com.cyrarex.mobile.update.Update;
import com.cyrarex.util.ToastUtil;
import com.syvedor.baseline.Baseline;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.Enumeration;

public class MyMenu implements Handler.Callback {
    /**自动更新，软件分享，更多，关于，退出*/
    public static int UPDATE = Menu.FIRST, SHARE = Menu.FIRST + 1,
                      MORE = Menu.FIRST + 2, ABOUT = Menu.FIRST + 3,
                      EXIT = Menu.FIRST + 4;

    private static String ITEM_SHARE = "软件分享";

    private static String ITEM_UPDATE = "检测更新" ;


    public boolean isInBrowserCN = false;

    private static String ITEM_EXIT = "退出";
    private Update update;
    private Activity activity ;

    public MyMenu(Activity activity) {
        this.activity = activity ;
    }

    public Menu onCreateOptionsMenu(Menu menu) {
        return menu;
    }

    public MenuItem onOptionsItemSelected(MenuItem item) {
        // Items are matched by their title text, so titles in the menu resource must equal
        // ITEM_UPDATE or ITEM_EXIT exactly; any other title falls through, and the item is
        // returned unchanged.
        if (item.getTitle() == null)
            return null;
        String title = (String) item.getTitle();
        if(title.equals(ITEM_UPDATE)){
            update = Update.getInstance(activity);
            // The check is marked as not automatic before it starts; a second tap while a check is
            // running only shows a toast.
            update.setIsAuto(false);
            if(!update.isUpdateRunning()){
                update.setRun();
            }else{
                ToastUtil.getInstance().showSimpleToast("已经在检查更新了，请稍等");
            }

        } else if (title.equals(ITEM_EXIT)) {
            doExit();
        }
        return item;
    }

    public Menu onPrepareOptionsMenu(Menu menu) {
        isInBrowserCN = false ;
        // Clearing first stops items from piling up, since the menu is inflated again on every
        // prepare.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.mymenu, menu);
        return menu ;
    }

    public Menu onContextMenuClosed(Menu menu) {
        return menu ;
    }

    private void openOptionsDialog(String info) {
        Toast toast = Toast
                .makeText(TaoApplication.context, info, 5000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void setMenuBackground() {
        // LayoutInflater accepts a factory only once, so calling this method twice on the same
        // activity throws.
        activity.getLayoutInflater().setFactory(new LayoutInflater.Factory() {
            public View onCreateView(String name, Context context,
                    AttributeSet attrs) {
                // Only the framework's icon menu item view is intercepted; any other name returns
                // null, so the inflater falls back to normal creation.
                if (name
                        .equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                    try {
                        final View item = activity.getLayoutInflater()
                                .createView(name, null, attrs);

                        // The colour change is posted, so it runs after inflation has finished
                        // with the view.
                        new Handler().post(new Runnable() {
                            public void run() {
                                item.setBackgroundColor(Color.GREEN);
                            }
                        });
                        return item;
                    } catch (InflateException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }
    /** 退出程序 */
    public void doExit() {
            Baseline.Network.reportPageLoad();
            Baseline.Cache.reportCache();
            // Finishes each stored activity, then empties the table so that no finished activity
            // stays referenced there.
            Enumeration<Activity> emu = TaoApplication.hashActivity
                    .elements();
            while (emu.hasMoreElements()) {
                Activity ac = emu.nextElement();
                ac.finish();
            }
            TaoApplication.hashActivity.clear();
            if (EtaoLog.getLogStatus()) {
                Debug.stopMethodTracing();
            }
            // Tracking shutdown and state resets follow the finishing loop; the navigation bar is
            // destroyed last.
            appExistFlow();
            NavigationBar.getInstance().destroy();
    }
    /** 关闭时的关联操作 */
    private void appExistFlow() {
        closeUserTrack();
        AppActivieObserver.needUpdate = true;
        TaoApplication.activeActivity = null;
    }
    private void closeUserTrack(){
        TBS.uninit();
        // Cleared together with uninit so that the flag and the tracker's state stay in step.
        UserTrackUtil.mUserTrackInited = false ;
    }
}
