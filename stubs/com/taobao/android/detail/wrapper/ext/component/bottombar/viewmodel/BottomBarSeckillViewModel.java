/* Stand-in for the detail page's seckill bar model (outside SDK): when the seckill starts, how many are on
 * sale and whether the bar takes the gradient background. */
package com.taobao.android.detail.wrapper.ext.component.bottombar.viewmodel;

public class BottomBarSeckillViewModel {
    public long startTime;
    public long quantity;
    public boolean needOpenGradient;
}
