/*
 * A SwitchCompat subclass with no added behaviour; its three constructors pass context, attributes
 * and default style straight to the support-library switch.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class DXNativeSwitch extends SwitchCompat {

  public DXNativeSwitch(Context context) {
    super(context);
  }

  public DXNativeSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DXNativeSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
