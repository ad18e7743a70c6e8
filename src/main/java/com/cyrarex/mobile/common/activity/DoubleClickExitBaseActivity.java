/*
 * Base activity whose title bar's right side opens the message-center panel and shows a red dot
 * while unread messages exist. Back must be pressed twice within two seconds to exit. Between
 * onResume and onPause it is registered as an observer of MsgCenterDataModule, and each dbUpdate
 * redraws the red dot from the module's unread count. onNewIntent sets a flag that the next
 * onResume consumes to choose how the navigation bar is shown. Options-menu callbacks are routed
 * through a MyMenu instance before the superclass sees them.
 */
package com.cyrarex.mobile.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrarex.mobile.common.navigation.NavigationBar;
import com.cyrarex.mobile.common.navigation.NavigationBarItem;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.AppActivieObserver;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.msgcenter.observer.DBUpdateObserver;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.etao.MyMenu;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.util.LocalDisplay;

/**
 * 具有双击退出提示的基类，标题栏右侧为消息中心的入口
 */

public abstract class DoubleClickExitBaseActivity extends TitleBaseActivity implements
        DBUpdateObserver {

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always sees far more than 2000 ms elapsed, so it only warns.
     */
    private long exitTime = 0;
    private MyMenu menu;

    private ImageView redDotView;

    private MsgCenterDataModule messageCenterDataModule;

    /**
     * Set by onNewIntent and read and reset by the next onResume, so only the first resume after a
     * new intent passes true to showNavigationBar.
     */
    private boolean isNewIntent = false;
    /**
     * Set to true when the header's message entry is tapped; nothing in this class clears it.
     */
    private boolean isShowMsgCenter = false;

    /**
     * Subclasses are expected to create themselves through this overload. Only it creates menu,
     * which onPanelKeyDown and the options-menu callbacks later use, and looks up the red-dot
     * view.
     */
    protected void onCreate(Bundle savedInstanceState, int viewId) {
        super.onCreate(savedInstanceState);
        setContentView(viewId);
        messageCenterDataModule = MsgCenterDataModule.getInstance();
        // The custom right view gets a width of 40 dp converted to pixels for the current screen
        // density.
        mTitleHeaderBar.setCustomizedRightView(R.layout.common_header_msg,
                LocalDisplay.dp2px(40.0F));
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isShowMsgCenter = true;
                TBS.Page.buttonClicked("MyMsg");
                // Tapping the entry reports a "MyMsg" click and switches to panel 57, tagging the
                // jump with a "MyMsg" JumpRefer.
                PanelManager.getInstance().switchPanel(
                        57, null,
                        new JumpRefer("MyMsg", "", ""));
            }
        });

        menu = new MyMenu(this);
        redDotView = (ImageView)findViewById(R.id.msg_info_image);

    }

    /**
     * The clicked view must carry a TopCategoryDO as its tag; without one nothing happens.
     * Otherwise the category is marked read first, then panel 53 opens with the category id and
     * title in a Bundle.
     */
    private void onPathMenuItemClick(View v) {
        TopCategoryDO tag = (TopCategoryDO)v.getTag();
        if (null != tag) {
            TBS.Adv.ctrlClicked(CT.Button, "MsgList", "MsgType=" + tag.getTitle());

            Bundle data = new Bundle();
            data.putString("categoryId", tag.getTopCategoryId());
            data.putString("title", tag.getTitle());
            messageCenterDataModule.readSingleCategoryMsg(tag.getTopCategoryId());
            PanelManager.getInstance().switchPanel(53, data,
                    new JumpRefer("MsgList", "MsgType=" + tag.getTitle(), ""));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowMsgCenter) {
        }
        displayMsgRedDot();
        // Only FeedStreamActivity instances move their panel to the tail. getPanelID returns 0
        // unless a subclass overrides it.
        if (this instanceof FeedStreamActivity) {
            PanelManager.getInstance().movePanelToTair(getPanelID());
        }
        // Registering here and removing in onPause means dbUpdate can redraw the dot only while
        // the activity is in the foreground.
        MsgCenterDataModule.getInstance().addObserver(this);// 注册DB内容更新观察者

        if (isNewIntent) {
            getNavigationBarObserverWrapper().showNavigationBar(this, true);
        } else {
            getNavigationBarObserverWrapper().showNavigationBar(this, false);
        }

        // Reset after use so later resumes without a new intent pass false.
        isNewIntent = false;
        AppActivieObserver.getInstance();
        AppActivieObserver.appActive(this);//应用激活TBS统计

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    /**
     * Updates the badge of the navigation item for panel 29, but only when the count differs from
     * what it shows. For example, 150 unread becomes 99, and 0 or a negative count sets 0 and
     * hides the red point. The bar then refreshes itself for this activity's panel id.
     */
    private void upFeedStreamNavigationBar(int unreadCount) {
        NavigationBarItem navigationBarItem = NavigationBar.getInstance().getItemByPanelId(29);
        if (navigationBarItem != null) {
            int nowNum = navigationBarItem.getNum();
            if (unreadCount != nowNum) {
                if (unreadCount > 0) {
                    navigationBarItem.setNum(unreadCount > 99 ? 99 : unreadCount);
                } else {
                    navigationBarItem.setNum(0);
                    navigationBarItem.hideRedPoint();
                }
                NavigationBar.getInstance().onResume(getPanelID());
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void dbUpdateCallBack() {
        // do nothing for default
    }

    @Override
    protected void onPause() {
        MsgCenterDataModule.getInstance().removeObserver(this);
        super.onPause();
    }

    /**
     * 显示小红点
     */
    private void displayMsgRedDot() {
        // The dot is visible for any count above zero and gone otherwise. The null checks cover
        // layouts that do not contain the dot view.
        int unReadCount = MsgCenterDataModule.getInstance().getUnreadCount();
        if (unReadCount > 0) {
            if (null != redDotView) {
                redDotView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != redDotView) {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dbUpdate() {
        displayMsgRedDot();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Two-press exit. For example, a press at 10000 ms shows the toast and records the
            // time; a press at 11500 ms is 1500 ms later, which is within 2000, so menu.doExit
            // runs; a press at 12500 ms would only warn again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出一淘", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                menu.doExit();
            }
        } else if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            // The menu key opens the options menu, which then goes through the MyMenu-wrapped
            // callbacks below.
            super.openOptionsMenu();
        }
        // Every key is reported as handled, including keys other than back and menu.
        return true;// 不继承上一层的操作
    }

    @Override
    public boolean onCreateOptionsMenu(Menu imenu) {
        boolean result = false;
        if (imenu != null) {
            try {
                // The menu is passed through MyMenu before the superclass gets it. Any exception
                // is swallowed and false is returned.
                result = super.onCreateOptionsMenu(menu.onCreateOptionsMenu(imenu));
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        try {
            result = super.onOptionsItemSelected(menu.onOptionsItemSelected(item));
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu imenu) {
        boolean result = false;
        if (imenu != null) {
            try {
                result = super.onPrepareOptionsMenu(menu.onPrepareOptionsMenu(imenu));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same wrapping as above, applied when a context menu closes.
     */
    @Override
    public void onContextMenuClosed(Menu imenu) {
        if (imenu != null) {
            try {
                super.onContextMenuClosed(menu.onContextMenuClosed(imenu));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
