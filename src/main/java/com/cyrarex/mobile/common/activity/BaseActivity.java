/*
 * Base for the app's activities that ties each screen into the panel stack, page statistics, the
 * event bus and a list of lifecycle components. onCreate binds the panel, runs startup helpers,
 * applies the theme and turns push extras into page arguments, while createPage sets the page name
 * the statistics use. onResume and onPause mirror each other: resume marks the activity active,
 * registers with the bus and reports page entry, pause unregisters and reports page leave. Every
 * lifecycle callback is passed on to the LifeCycleComponentManager, and the back key goes to
 * onPanelKeyDown before the panel manager's back.
 */
package com.cyrarex.mobile.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cyrarex.constant.Constants;
import com.cyrarex.mobile.common.navigation.NavigationBarObserverWrapper;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.IPanel;
import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.HotpatchLoadUtil;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.login.util.RegularLoginUtil;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.start.init.AppLifeCircleUtil;
import com.cyrarex.mobile.stat.EtaoStat;
import com.cyrarex.mobile.stat.PageContext;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.usertrack.EtaoTBS;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.PushScanJumpUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理activity
 */
public abstract class BaseActivity extends FragmentActivity implements IPanel,
        IComponentContainer {
    
    /**
     * Taken from the "src" intent extra; when non-empty it changes what the back key does in
     * onKeyDown.
     */
    protected String src = "";
    
    /**
     * Only stored and returned through the IPanel getter and setter; this class gives the value no
     * meaning of its own.
     */
    private int panelstatus = 0;
    /** 日志输出前缀 */
    public static final String tag = "【BaseActivity】---->";
    
    /**
     * Empty until createPage runs, so a page that never calls it reports an empty name to TBS and
     * EtaoTBS.
     */
    private String mPageName = "";// 统计页面名字
    private String mPageArgs = "";
    private Map<String, String> mPageArgsMap;
    
    /**
     * Receives the lifecycle callbacks below in turn, so components added through addComponent
     * follow this activity's visibility and destruction.
     */
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();
    
    /**
     * 获取panel的ID
     * 
     * @return
     */
    @Override
    public abstract int getPanelID();
    
    /**
     * 一些activity自己额外处理onKeyDown，需要在 super.onKeyDown 之前调用
     * 
     * @param keyCode
     * @param event
     * @return
     */
    protected abstract boolean onPanelKeyDown(int keyCode, KeyEvent event);
    
    private NavigationBarObserverWrapper navigationBarObserverWrapper;
    
    public NavigationBarObserverWrapper getNavigationBarObserverWrapper() {
        return navigationBarObserverWrapper;
    }
    
    public BaseActivity() {
        // Created in the constructor with this activity, so it exists before onCreate.
        navigationBarObserverWrapper = new NavigationBarObserverWrapper(this);
    }
    
    public void createPage(String pageStr) {
        createPage(pageStr, null);
    }
    
    protected void createPage(String pageStr, String argStr) {
        createPage(pageStr, argStr, null);
    }
    
    protected void createPage(String pageStr, String argStr, Map<String, String> argMap) {
        // Removes every "Page_" in the name, not only the prefix: "Page_Home" becomes "Home", and
        // "Page_A_Page_B" becomes "A_B".
        if (pageStr != null && pageStr.startsWith("Page_")) {
            pageStr = pageStr.replaceAll("Page_", "");
        }
        mPageName = pageStr;
        mPageArgs = argStr;
        // The first map given is kept as the same object the caller passed; later maps are merged
        // into it, and a null map keeps the old entries. If onCreate already built a map from push
        // extras, maps passed here merge into that one. The arg string, unlike the map, is
        // replaced on each call.
        if (null != mPageArgsMap) {
            // 增量覆盖
            if (null != argMap) {
                mPageArgsMap.putAll(argMap);
            }
        } else {
            mPageArgsMap = argMap;
        }
        TBS.Page.create(pageStr);
        PageContext.PAGE = pageStr;
    }
    
    public String getPageArgs() {
        return mPageArgs;
    }
    
    public void setPageArgs(String args) {
        this.mPageArgs = args;
    }
    
    public Map<String, String> getPageArgsMap() {
        return mPageArgsMap;
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        // The panel is bound and startup helpers run before super.onCreate, so getPanelID must not
        // depend on state a subclass sets in its own onCreate.
        PanelManager.getInstance().bindPanel(getPanelID(), this);
        AppLifeCircleUtil.getInstance().init();
        HotpatchLoadUtil.getInstance().loadHotPatch();
        
        // 各个页面创建时开始正则登陆
        RegularLoginUtil.getInstance().doRegularLogin();
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        ThemeUtil.onActivityCreateSetTheme(this);
        
        super.onCreate(arg0);
        Constants.onAllActivityResume(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // Only a push-service source builds the argument map, from three extras; a missing
            // extra is stored as null, and this map replaces any earlier one.
            if (!TextUtils.isEmpty(src) && src.equals("push_agoo_intent_service")) {
                mPageArgsMap = new HashMap<String, String>();
                mPageArgsMap.put("tbDeviceToken", bundle.getString("tbDeviceToken"));
                mPageArgsMap.put("nav_source_id", bundle.getString("nav_source_id"));
                mPageArgsMap.put("category_id", bundle.getString("categoryId"));
            }
            
            /**
             * 设置消息已读
             */
            readSingleMsg(bundle);
        }
        if (TaoApplication.isPrintEtaoStat) {
            EtaoStat.getInstance().start();
        }
    }
    
    /**
     * Runs for every intent with extras, so all three ids may be null when the launch is not from
     * a message; they are passed on unchanged.
     */
    private void readSingleMsg(Bundle bundle) {
        String topCategoryId = bundle.getString("topCategoryId");
        String categoryId = bundle.getString("categoryId");
        String msgId = bundle.getString("msgId");
        MsgCenterDataModule.getInstance().readSingleMessage(topCategoryId, categoryId, msgId);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets movePanelToTair for its panel ID rather than a new bind.
        PanelManager.getInstance().movePanelToTair(getPanelID());
    }
    
    /**
     * <p>
     * 获取当前界面的等级
     * </p>
     * 
     * @return
     */
    @Override
    public int getPanelLevel() {
        return PanelForm.getPanelLevel(getPanelID());
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save current theme
        outState.putInt("CURRENT_THEME", ThemeUtil.CURRENT_THEME);
    }
    
    @Override
    public void finish() {
        PanelManager.getInstance().unbindPanel(getPanelID(), this);
        super.finish();
    }
    
    public void unbindDrawables(View view) {
        if (view != null) {
            // Clears the background and removes the direct children of a view group; nested groups
            // are not walked.
            view.setBackgroundDrawable(null);
        }
        
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Components are told first, then the TBS page is destroyed and the panel unbound, and
        // only then does the framework teardown run.
        mComponentContainer.onDestroy();
        TBS.Page.destroy(mPageName);
        Constants.onAllActivityDestroy(this, -1);
        
        // Any exception while unbinding is printed and swallowed so the remaining teardown still
        // runs.
        if (this.getTopView() != null) {
            try {
                unbindDrawables(this.getTopView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        PanelManager.getInstance().unbindPanel(getPanelID(), this);
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        TaoApplication.activeActivity = this;
        
        // Every resume stamps bootTime2 and logs its distance from bootTime1, so the log shows
        // time since bootTime1 was last set.
        TaoApplication.bootTime2 = System.currentTimeMillis();
        EtaoLog.e("bootTime", (TaoApplication.bootTime2 - TaoApplication.bootTime1) + "");
        super.onResume();
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
        // Registered here and unregistered first thing in onPause, so bus events reach the
        // activity only while it is resumed.
        BusProvider.getInstance().register(this);
        
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast toast = Toast.makeText(this.getApplicationContext(), R.string.notice_networkerror,
                    Toast.LENGTH_LONG);
            if (toast != null) {
                toast.show();
            }
        }
        // Entry reports the argument string, while leave in onPause reports the argument map
        // joined with "=" and ","; both use the same page name.
        if (!TextUtils.isEmpty(mPageArgs)) {
            EtaoTBS.Adv.enter(mPageName, mPageArgs);
        } else {
            EtaoTBS.Page.enter(mPageName);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the switch so only the first activity started after it was
        // set acts on it.
        if (TaoApplication.userChanged) {
            TaoApplication.userChanged = false;
            PanelManager.getInstance().switchPanelForNewPath(14, null);
        }
        
    }
    
    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(this);
        if (null != mPageArgsMap && mPageArgsMap.size() > 0) {
            String args = StringUtil.join(mPageArgsMap, "=", ",");
            EtaoTBS.Adv.leave(mPageName, args);
        } else {
            EtaoTBS.Page.leave(mPageName);
        }
        super.onPause();
        mComponentContainer.onBecomesPartiallyInvisible();
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mComponentContainer.onBecomesTotallyInvisible();
        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
        
        // Restarting logs again if enabled and puts this page's name back into PageContext.PAGE,
        // which another page's createPage may have overwritten.
        if (TaoApplication.isPrintEtaoStat) {
            EtaoStat.getInstance().start();
        }
        PageContext.PAGE = mPageName;
    }
    
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return true;
    }
    
    @Override
    public int getPanelStatus() {
        return panelstatus;
    }
    
    @Override
    public void setPanelStatus(int status) {
        panelstatus = status;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key is consumed with no action. A back press is logged on every
        // event, but repeats do nothing more; then the subclass gets first refusal through
        // onPanelKeyDown. With a non-empty src, back navigation happens only when needBackToHome
        // returns false; either way the back key is reported as handled.
        boolean handle = true;
        if (!isFinishing()) { // 界面是否被销毁
            if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回操作
                logClickReturnBack();
                
                if (event.getRepeatCount() <= 0) {// 防止重复触发
                    if (!onPanelKeyDown(keyCode, event)) {
                        boolean needback = true;
                        if (!TextUtils.isEmpty(src)) {
                            needback = PushScanJumpUtil.needBackToHome(src);
                            if (!needback) {
                                returnBack();
                            }
                        } else {
                            returnBack();
                        }
                    }
                }
                handle = true;
            } else {
                handle = super.onKeyDown(keyCode, event);
            }
        }
        
        return handle;
    }
    
    protected void returnBack() {
        PanelManager.getInstance().back();
    }
    
    protected void logClickReturnBack() {
        AutoUserTrack.triggerReturn();
    }
    
    /**
     * <p>
     * 获取当前的Activity
     * </p>
     * 
     * @return Activity
     */
    public final Activity getActivity() {
        return BaseActivity.this;
    }
    
    /** 是否需要隐藏系统的actionbar */
    private boolean needHideActionBar() {
        // Every activity except DoubleClickExitBaseActivity and its subclasses drops the title;
        // only the View overload of setContentView applies this, and it requests the feature
        // before setting content because window features must be set first.
        return !(this instanceof DoubleClickExitBaseActivity);
    }
    
    @Override
    public void setContentView(final int id) {
        super.setContentView(id);
    }
    
    @Override
    public void setContentView(final View view) {
        if (needHideActionBar()) {
            // 隐去系统自带标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.setContentView(view);
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }
    
    /**
     * 获取最顶层视图节点
     * 
     * @return
     */
    @Override
    public View getTopView() {
        // The framework's content container, the parent of whatever setContentView added.
        return (ViewGroup) findViewById(android.R.id.content);
    }
    
    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }
    
    /**
     * <p>
     * 隐藏键盘
     * </p>
     */
    public void hideKeyboardForCurrentFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE
        );
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0
            );
        }
    }
}
