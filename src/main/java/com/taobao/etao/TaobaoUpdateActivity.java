/*
 * Shows an update prompt. onCreate reads the "etaoupdataurl" extra and asks UpdateChecker.check
 * for an update. Only a non-null result produces an AlertDialog carrying its message, with
 * download, cancel and dismiss handled by listeners that take this activity. The "UpdateNotify"
 * statistics page is entered in onResume and left in onPause and onDestroy, and the back key
 * finishes the activity.
 */
package com.taobao.etao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import unnamed.UpdateCancelClickListener;
import unnamed.UpdateDownloadClickListener;
import unnamed.UpdateDismissListener;
import unnamed.ActivityTracker;
import unnamed.UpdateChecker;

public class TaobaoUpdateActivity extends Activity
{
  
  private Bundle bunde = null;
  //升级链接地址
  private String updateURL = null;
  //获得intent对象
  private Intent intent;
  /**
   * Null when UpdateChecker.check finds nothing, and then no dialog is shown.
   */
  public UpdateChecker update;
  
  /**
   * 显示处理成功信息
   * 
   * @param message
   *            显示信息
   */
  private void showSuccessMessage(String message)
  {
    // The message argument is ignored when update is null, so the null passed by onCreate never
    // reaches the builder.
    if (update != null)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
          .setMessage(message).setPositiveButton("下载", new UpdateDownloadClickListener(this)).setNegativeButton(
              "取消", new UpdateCancelClickListener(this));
      // A cancel by back key or by touching outside goes to UpdateDismissListener rather than to
      // the button listeners.
      builder.setOnCancelListener(new UpdateDismissListener(this));
      builder.show();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.update);
    intent = this.getIntent();
    bunde = intent.getExtras();
    updateURL = bunde.getString("etaoupdataurl");
    update = UpdateChecker.check(this);
    showSuccessMessage(update != null ? update.message : null);
  }
  
  @Override
  protected void onDestroy()
  {
    TBStatisticProxy.leavePage(EventHelper.getPage("UpdateNotify"));
    // The stop call mirrors ActivityTracker.start in onResume.
    ActivityTracker.stop(this, -1);
    super.onDestroy();
    
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Returning true stops the default back handling, so finish() is the only effect.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      this.finish();
      return true;
    }
    
    return super.onKeyDown(keyCode, event);
  }
  @Override
  protected void onPause()
  {
    // Since onPause always runs before onDestroy, leavePage for this page is called from both on
    // teardown.
    TBStatisticProxy.leavePage(EventHelper.getPage("UpdateNotify"));
    super.onPause();
  }
  @Override
  protected void onResume()
  {
    super.onResume();
    TBStatisticProxy.enterPage(EventHelper.getPage("UpdateNotify"), EventHelper.getPage("UpdateNotify"));
    ActivityTracker.start(this);
  }
  
}
