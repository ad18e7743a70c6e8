/*
 * Subclasses Toast. The first constructor inflates the given layout as the toast's content,
 * centres it and uses the short duration. The second constructor keeps the platform defaults and
 * sets no view.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

public class CollectionToast extends Toast {

  public CollectionToast(Context context, @LayoutRes int layoutId) {
    super(context);
    // The layout is inflated with a null parent because a toast view has no parent.
    setView(LayoutInflater.from(context).inflate(layoutId, null));
    setGravity(Gravity.CENTER, 0, 0);
    setDuration(Toast.LENGTH_SHORT);
  }

  public CollectionToast(Context context) {
    super(context);
  }


}
