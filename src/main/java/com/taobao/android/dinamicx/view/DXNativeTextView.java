/*
 * A plain TextView subclass whose constructors only delegate to the platform TextView; it also
 * exposes one public static timestamp field shared by every instance.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class DXNativeTextView extends TextView {

  public static long superTime;

  public DXNativeTextView(Context context) {
    super(context);
  }

  public DXNativeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DXNativeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
