/*
 * Base for popup panels that fill the screen. The subclass supplies the content view during
 * construction. show stores the data, has the subclass fill it in and opens the window at the
 * bottom. onPanelConfirm later hands that same stored data to the registered listener.
 */
package com.taobao.android.purchase.ext.event.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class AbsPanel<T> implements Screen<T> {
  private View vContainer;
  public PopupWindow popupWindow;
  public Context mContext;
  public T mData;

  public AbsPanel(Context context) {

    mContext = context;

    // getContainer runs inside this constructor, before any subclass constructor body.
    vContainer = getContainer();

    popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public void show(T data) {
    mData = data;
    fillData(mData);
    popupWindow.showAtLocation(vContainer, Gravity.BOTTOM, 0, 0);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  public abstract View getContainer();

  public abstract void setTitle(String title);

  public OnPanelConfirmListener mOnPanelConfirmListener;

  public void onPanelConfirm() {
    if (mOnPanelConfirmListener == null) {
      return;
    }

    // Reports the data from the last show call, or null if show has not been called.
    mOnPanelConfirmListener.onPanelConfirm(mData);
  }

  public void setOnPanelConfirmListener(OnPanelConfirmListener onPanelConfirmListener) {
    mOnPanelConfirmListener = onPanelConfirmListener;
  }

  public interface OnPanelConfirmListener<T> {
    void onPanelConfirm(T data);
  }

}
