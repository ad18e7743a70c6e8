/*
 * Converts between dp and pixels, and sizes grid cells from the screen width cached in
 * TaoApplication.
 */
package com.cyrarex.util;

import android.content.Context;

import com.taobao.tao.TaoApplication;

public class DensityUtil
{
  public static int dip2px(float dpValue)
  {
    // A density of 0 marks it as unread. It is then fetched once and cached for later calls.
    if (TaoApplication.ScreenDensity == 0.0F)
      TaoApplication.ScreenDensity = TaoApplication.context.getResources().getDisplayMetrics().density;
    float scale = TaoApplication.ScreenDensity;
    // Adding 0.5 before truncation rounds to nearest: 11dp at density 1.5 gives 16.5 + 0.5 = 17.
    return (int)(dpValue * scale + 0.5F);
  }

  public static int px2dip(Context context, float pxValue)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int)(pxValue / scale + 0.5F);
  }

  public static int getImageHeightPx()
  {
    int screenWidthPx = TaoApplication.ScreenWidth;
    int sidePadding = dip2px(12.0F);
    // Two columns with three 12dp gaps: at width 1080 and density 3, (1080 - 36*3)/2 = 486.
    int imageWidthPx = (screenWidthPx - sidePadding * 3) / 2;
    return imageWidthPx;
  }

  public static int getRecommendItemHeightPx()
  {
    int screenWidthPx = TaoApplication.ScreenWidth;
    int gridPadding = dip2px(10.0F);
    int sidePadding = dip2px(12.0F);
    // Three columns: at width 1080 and density 3, (1080 - 30*2 - 36*2)/3 = 316.
    int itemWidthPx = (screenWidthPx - gridPadding * 2 - sidePadding * 2) / 3;
    return itemWidthPx;
  }
}
