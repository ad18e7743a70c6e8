package com.taobao.android.purchase.ext.event.panel;

import android.view.View;

/**
 * show() is expected to call fillData() before the panel appears.
 */
public interface Screen<T> {

  /**
   * 将传进来的数据填充到布局中
   */
  void fillData(T data);

  /**
   * 填充数据并弹出面板
   *
   * @param data
   */
  void show(T data);

  /**
   * 实例化布局
   *
   * @return View
   */
  View inflate();

  /**
   * 确认按钮被点击
   */
  void confirm();

}
