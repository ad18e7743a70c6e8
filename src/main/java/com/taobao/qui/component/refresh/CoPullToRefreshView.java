/*
 * Pull-to-refresh frame with a header for pull-down refresh and an optional footer for pull-up
 * load-more, both configured from XML attributes in the constructor. The PtrHandler2 lets a
 * gesture start only if enableHeader or enableFooter allows it, and then only if the
 * OnRefreshHandler agrees, or the library default when there is none. It forwards the start to
 * that handler or to the OnRefreshListener. The PtrUIHandler routes reset, begin, complete and
 * position events to the header or footer according to the indicator's side. Callers end a refresh
 * with one of the complete methods, which set the result text before calling refreshComplete.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.qui.util.QuStringFormater;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 封装系统刷新控件视图封装
 */
public class CoPullToRefreshView extends PtrFrameLayout {
    /**
     * The two setters keep listener and refreshHandler from both being non-null; when
     * refreshHandler is set it handles both the gesture checks and the start callbacks.
     */
    public OnRefreshListener listener;
    public OnRefreshHandler refreshHandler;
    /**
     * Checked first; false blocks the gesture even when the content is at its edge.
     */
    public boolean enableHeader = true;
    public boolean enableFooter = false;

    private PtrHandler2 handler = new PtrDefaultHandler2() {
        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            if (refreshHandler != null) {
                return enableFooter && refreshHandler.canPullUp();
            } else {
                // Without a handler, the library's default content-edge check decides, still gated
                // by enableFooter.
                return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
            }
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                refreshHandler.onPullUp();
            } else {
                if (listener != null) {
                    listener.onPullUp();
                }
            }
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (refreshHandler != null) {
                return enableHeader && refreshHandler.canPullDown();
            } else {
                return enableHeader && super.checkCanDoRefresh(frame, content, header);
            }
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                refreshHandler.onPullDown();
            } else {
                if (listener != null) {
                    listener.onPullDown();
                }
            }
        }
    };


    private PtrUIHandler uiHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            // Header events go to header and all others to footer when present; header is always
            // assigned in the constructor before this handler is added.
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.resetView();
                } else {
                    if (footer != null) {
                        footer.resetView();
                    }
                }
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onRefreshBegin();
                } else {
                    if (footer != null) {
                        footer.onRefreshBegin();
                    }

                }

            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onRefreshComplete();
                } else {
                    if (footer != null) {
                        footer.onRefreshComplete();
                    }
                }
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onPositionChange(status, ptrIndicator);
                } else {
                    if (footer != null) {
                        footer.onPositionChange(status, ptrIndicator);
                    }
                }
            }
        }
    };

    public DefaultView header;
    public DefaultView footer;

    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each getter below reads the attribute at that position of this array. Index 0 is
        // R.attr.jz, 1 to 5 are R.attr.lf to R.attr.lj for the footer, and 6 to 12 are R.attr.lo
        // to R.attr.lu for the header. Reordering the array changes which attribute each call
        // reads.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.jz, R.attr.lf, R.attr.lg, R.attr.lh, R.attr.li, R.attr.lj, R.attr.lo, R.attr.lp,
                R.attr.lq, R.attr.lr, R.attr.ls, R.attr.lt, R.attr.lu});

        // 下拉刷新配置项
        header = new DefaultView(context, this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setRefreshDrawable(a.getDrawable(6));
        // An unset dimension yields -1, and the cast drops the fraction, so 48.7 px becomes 48.
        header.setRefreshHeight((int) a.getDimension(7, -1));
        header.setResultHeight((int) a.getDimension(10, -1));
        header.setResultDuration(a.getInteger(9, -1));
        // A color of 0 counts as unset, so a fully transparent color given as 0 never reaches the
        // setter.
        int resultBgColor = a.getColor(8, 0);
        if (resultBgColor != 0) {
            header.setResultBgColor(resultBgColor);
        }
        int resultTextColor = a.getColor(11, 0);
        if (resultTextColor != 0) {
            header.setResultTextColor(resultTextColor);
        }
        // The size is applied only when positive; the footer below gets no text color or size.
        int resultTxtSize = a.getDimensionPixelSize(12, 0);
        if (resultTxtSize > 0) {
            header.setResultTextSize(resultTxtSize);
        }
        setHeaderView(header);

        // 加载更多配置项
        enableFooter = a.getBoolean(0, false);
        footer = new DefaultView(context, this);
        footer.setLayoutParams(new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setRefreshDrawable(a.getDrawable(1));
        footer.setRefreshHeight((int) a.getDimension(2, -1));
        footer.setResultHeight((int) a.getDimension(5, -1));
        footer.setResultDuration(a.getInteger(4, -1));
        int footerResultBgColor = a.getColor(3, 0);
        if (footerResultBgColor != 0) {
            footer.setResultBgColor(footerResultBgColor);
        }

        footer.setVisibility(enableFooter ? VISIBLE : GONE);
        setFooterView(footer);
        a.recycle();

        // A refresh stays shown for at least 300 ms, and closing takes 200 ms.
        setLoadingMinTime(300);
        // Drag offset is divided by 2.5, so a 250 px finger drag moves the header 100 px.
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);
        // Handlers are attached last, after header and footer exist, since uiHandler dereferences
        // them.
        setPtrHandler(handler);
        addPtrUIHandler(uiHandler);
    }

    /**
     * Affects only later checkCanDoRefresh calls; a refresh already running is not stopped.
     */
    public void setEnableHeader(boolean enable) {
        enableHeader = enable;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
        if (footer != null) {
            footer.setVisibility(enableFooter ? VISIBLE : GONE);
        }

    }

    public void setHeaderRefreshing() {
        autoRefresh(true, true);
    }

    /**
     * Sets the header text even when the footer side is refreshing, then calls refreshComplete.
     */
    public void setHeaderRefreshComplete(String info) {
        if (header != null) {
            header.setResultInfo(info);
        }
        refreshComplete();
    }

    /**
     * Text goes only to the side being refreshed, and only while a refresh runs; refreshComplete
     * is called in every case.
     */
    public void setRefreshComplete(String info) {
        PtrIndicator indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()) {
            if (indicator.isHeader()) {
                if (header != null) {
                    header.setResultInfo(info);
                }
            } else {
                if (footer != null) {
                    footer.setResultInfo(info);
                }
            }
        }
        refreshComplete();
    }


    /**
     * Does nothing when no refresh is running; on the footer side the given text is dropped and
     * null is passed instead.
     */
    public void setRefreshCompleteWithTimeStr(String info) {
        PtrIndicator indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()) {
            if (indicator.isHeader()) {
                setHeaderRefreshComplete(info);
            } else {
                setFooterRefreshComplete(null);
            }
        }

    }

    /**
     * 设置刷新完成时间
     */
    public void setRefreshCompleteWithTimeStr() {
        // The text is R.string.aa_ formatted with the current time from QuStringFormater.formatHM,
        // then handled by the header or footer path above.
        setRefreshCompleteWithTimeStr(getResources().getString(R.string.aa_, QuStringFormater.formatHM(System.currentTimeMillis())));
    }

    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    public void setFooterRefreshComplete(String info) {
        if (footer != null) {
            footer.setResultInfo(info);
        }
        refreshComplete();
    }

    /**
     * Throws only when a handler is already set; calling again replaces the listener, and passing
     * null keeps setOnRefreshHandler usable.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (refreshHandler != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        this.listener = listener;
    }

    /**
     * Throws if a non-null listener exists; otherwise it replaces any earlier handler.
     */
    public void setOnRefreshHandler(OnRefreshHandler handler) {
        if (listener != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        this.refreshHandler = handler;
    }

    /**
     * canPullDown and canPullUp are asked only when enableHeader or enableFooter is true, because
     * the && short-circuits.
     */
    public interface OnRefreshHandler {
        /**
         * 是否可以下拉刷新
         */
        boolean canPullDown();

        /**
         * 是否可以上拉加载更多
         */
        boolean canPullUp();

        /**
         * 下拉刷新回调
         */
        void onPullDown();

        /**
         * 上拉刷新回调
         */
        void onPullUp();
    }

    /**
     * With this form, the library's default content checks decide when a gesture may start.
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新回调
         */
        void onPullDown();

        /**
         * 上拉刷新回调
         */
        void onPullUp();
    }
}
