/*
 * A RecyclerView that reports page-load time once per instance. The report happens on the first
 * layout after the hosting Context, acting as IMonitor, has started monitoring, and the time runs
 * from the monitor's start to that layout. The draw and measure overrides only delegate to the
 * superclass.
 */
package com.taobao.android.purchase.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.monitor.IMonitor;
import com.alibaba.android.ultron.trade.utils.MonitorUtils;
import com.taobao.android.purchase.performance.AppMonitorHelper;

public class TradeRecyclerView extends RecyclerView {
    /**
     * Set on the first report attempt and never reset, so later layouts from scrolling or data
     * changes never report again.
     */
    private boolean hasReportedData;
    
    public TradeRecyclerView(Context context) {
        super(context);
    }

    public TradeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (hasReportedData) {
            return;
        }
        if (MonitorUtils.isMonitorInterface(getContext())) {
            IMonitor monitor = (IMonitor) getContext();
            // Returning before the flag is set lets a later layout report once monitoring starts.
            if (!monitor.isMonitorStart()) {
                return;
            }
            // Set before the range check, so a duration outside the window is dropped rather than
            // retried on the next layout.
            hasReportedData = true;
            long startTime = monitor.getStartMonitorTime();
            long actualTime = System.currentTimeMillis() - startTime;
            long threshold = monitor.getMaxThreshold();
            // 上报页面加载时长
            if (startTime > 0L && actualTime > 0 && actualTime <= threshold) {
                AppMonitorHelper.pageLoadStatCommit(monitor.getCurrentPage(), false, actualTime);
            }
        }
    }
}
