/*
 * Declares what each panel reports: an ID, an int status whose named values are PanelStatus.OK and
 * KILLING, a stack level, and its top View.
 */
package com.cyrarex.mobile.common.panel;

import android.view.View;

/**
 * @explain:面板封装
 */
public interface IPanel {

  public int getPanelID();// 窗口ID

  public int getPanelStatus();// 窗口状态

  public int getPanelLevel();// 窗口栈级别

  void setPanelStatus(int status);

  public View getTopView();

  public final class PanelStatus {
    public static final int OK = 0;// 正常状态
    public static final int KILLING = 1;// 正在销毁中
  }
}
