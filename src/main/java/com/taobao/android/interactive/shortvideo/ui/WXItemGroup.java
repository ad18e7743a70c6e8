/*
 * A FrameLayout whose measured size follows its first child: when that child is visible the group
 * takes the child's measured width and height, and otherwise it measures as zero by zero.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class WXItemGroup extends FrameLayout {
  public WXItemGroup(@NonNull Context context) {
    super(context);
  }

  public WXItemGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WXItemGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public WXItemGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    /**
     * 第一个子 view 可见时 按它当前的宽高测量自身
     */
    if(getChildCount()>0 && getChildAt(0).getVisibility()==View.VISIBLE){

      // Children are measured with the parent's specs and super.onMeasure is never called, so this
      // is the only place children get measured; when child 0 is not visible, no child is measured
      // at all.
      this.measureChildren(widthMeasureSpec,heightMeasureSpec);
      View child0 =this.getChildAt(0);

      ((ViewGroup.MarginLayoutParams)child0.getLayoutParams()).bottomMargin=0;
      // Uses child 0's size from the measurement just taken.
      int width0 = child0.getMeasuredWidth();
      int height0 = child0.getMeasuredHeight();
      int newSpecWidth = MeasureSpec.makeMeasureSpec(width0, MeasureSpec.EXACTLY);
      int newSpecHeight = MeasureSpec.makeMeasureSpec(height0, MeasureSpec.EXACTLY);

      // For example, a child 0 measured at 300 by 120 gives both values wrapped with EXACTLY mode;
      // later children never affect the size.
      super.setMeasuredDimension(newSpecWidth, newSpecHeight);

      return;
    }

    /**
     * 默认 啥都不显示
     */
    int newSpecWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
    // Reached with no children or when child 0 is INVISIBLE or GONE, even if later children are
    // visible.
    int newSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);

    super.setMeasuredDimension(newSpecWidth, newSpecHeight);

  }
}
