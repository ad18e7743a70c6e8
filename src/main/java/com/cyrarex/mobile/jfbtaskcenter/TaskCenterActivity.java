/*
 * Hosts the task center screen: a ListView whose two header views (a helper section and a Jifenbao
 * section) and list body are each driven by their own module object. onCreate builds the headers
 * and the three modules, then registers both the app list module and this activity as observers of
 * the Jifenbao module. Each onResume re-initialises all three modules and shows a progress dialog,
 * which updateRemainTimes dismisses once remaining times arrive. onPause and onDestroy forward to
 * the Jifenbao and helper modules.
 */
package com.cyrarex.mobile.jfbtaskcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.jfbtaskcenter.module.TaskCenterAppListModule;
import com.cyrarex.mobile.jfbtaskcenter.module.TaskCenterJfbModule;
import com.cyrarex.mobile.jfbtaskcenter.module.TaskCenterTbAppCenterModule;
import com.cyrarex.mobile.jfbtaskcenter.observer.RemainTimesObserver;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

public class TaskCenterActivity extends BaseActivity implements Handler.Callback, RemainTimesObserver {

  private LayoutInflater layoutInflater;
  private LinearLayout mTBAPPHelperLayout;
  private LinearLayout mJfbLayout;
  private LinearLayout mBacktoindexLayout;
  private Context context;
  private TaskCenterTbAppCenterModule mTBAppHelperModule;
  private TaskCenterJfbModule mJfbModule;
  private TaskCenterAppListModule mAppListModule;
  private Handler mHandler;
  private ListView mListview;
  private ProgressDialog mJfbDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tb_phone_helper_jfb_download_task);
    createPage("TaskCenter");
    // The activity itself is the Handler callback, and handleMessage claims no message, so the
    // helper module gets a handler that does nothing on this side.
    mHandler = new Handler(this);
    context = this;
    // The inflater comes from the application context, not from this activity.
    layoutInflater = LayoutInflater.from(TaoApplication.context);
    findViewsById();
    addEventListener();
  }

  private void findViewsById() {
    mTBAPPHelperLayout = (LinearLayout) layoutInflater.inflate(R.layout.tb_phone_helper_view, null);
    mJfbLayout = (LinearLayout) layoutInflater.inflate(R.layout.tb_app_helper_jfb_view, null);
    mBacktoindexLayout = (LinearLayout) findViewById(R.id.common_backtoindex_layout);
    mListview = (ListView) findViewById(R.id.listview);
    // The helper layout is wrapped in a fresh LinearLayout, and that wrapper, not the helper
    // layout itself, becomes the first header.
    LinearLayout t = new LinearLayout(context);
    t.addView(mTBAPPHelperLayout);

    // The wrapper is added with isSelectable false, so it does not act as a clickable list item;
    // the Jifenbao header added next uses the default and stays selectable.
    mListview.addHeaderView(t, null, false);
    mListview.addHeaderView(mJfbLayout);

    mTBAppHelperModule = new TaskCenterTbAppCenterModule(context, mHandler, mTBAPPHelperLayout);
    mAppListModule = new TaskCenterAppListModule(context, mListview);
    mJfbModule = new TaskCenterJfbModule(context, mJfbLayout);
    // Both observers must be registered here, before onResume shows the dialog; without this
    // activity as an observer, nothing would dismiss the progress dialog.
    mJfbModule.addObserver(mAppListModule);
    mJfbModule.addObserver(this);
    mJfbDialog = new SafeProgressDialog(context);


  }

  View.OnClickListener myOnClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      PanelManager.getInstance().back();
    }
 };

  private void addEventListener() {
    mBacktoindexLayout.setOnClickListener(myOnClickListener);
  }

  private void initTbAppHelperView() {
    // The fields are set in onCreate, so these null checks only rebuild a module if one was
    // cleared; initView then runs on the existing instance.
    if (mTBAppHelperModule == null) mTBAppHelperModule = new TaskCenterTbAppCenterModule(context, mHandler,
        mTBAPPHelperLayout);
    mTBAppHelperModule.initView();
  }

  private void initJFBShowView() {
    if (mJfbModule == null) mJfbModule = new TaskCenterJfbModule(context, mJfbLayout);
    mJfbModule.initViews();
  }

  private void initTaskDownloadView() {
    if (mAppListModule == null) mAppListModule = new TaskCenterAppListModule(context, mListview);
    mAppListModule.initView();
  }

  private void initView() {
    initTbAppHelperView();
    initJFBShowView();
    initTaskDownloadView();

  }



  /**
   * Returning false leaves every key event unhandled by this panel.
   */
  protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public int getPanelID() {
    return 49;
  }
  @Override
  protected void onResume() {
    super.onResume();

    // This runs on every resume, not just the first, so the module views are rebuilt and the
    // dialog reappears each time the screen returns to the foreground.
    initView();
    mJfbDialog.setMessage("正在查询信息");
    mJfbDialog.show();
  }
  public boolean handleMessage(Message msg) {
    return false;
  }
  @Override
  public void updateRemainTimes(int remainTimes) {
    // This is the only place the dialog is dismissed, so it stays up until some update arrives.
    if (mJfbDialog != null) mJfbDialog.dismiss();

  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the Jifenbao and helper modules get lifecycle calls; the app list module is not told
    // about pause or destroy.
    if (mJfbModule != null) mJfbModule.onDestroy();
    if (mTBAppHelperModule != null) mTBAppHelperModule.onDestroy();
  }
  @Override
  protected void onPause() {
    super.onPause();
    if (mJfbModule != null) mJfbModule.onPause();
    if (mTBAppHelperModule != null) mTBAppHelperModule.onPause();
  }



}
