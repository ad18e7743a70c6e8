/*
 * Lays out DinamicX child nodes left to right in rows, starting a new row when the next child,
 * margins included, would pass the available width. onMeasure measures every child, adds up row
 * widths and heights and counts the rows into lines. It then sizes the node to the widest row and
 * the summed row heights, unless a spec is EXACTLY. onLayout repeats the row split against the
 * measured width, collecting each row in mLineNodes and passing it to layoutLineViews with that
 * row's top offset. getLines reflects the most recent onMeasure.
 */
package com.taobao.etao.newcart.views;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXCartFlowLayoutWidgetNode extends DXLayout {
    public static final long DXALIFLOWLAYOUT_ALIFLOWLAYOUT = -1154450094495690322l;

    public static final String PARSER_TAG = "CartFlowLayout";

    public static final int DXALIFLOWLAYOUT_ORIENTATION_HORIZONTAL = 0;

    private int orientation = DXALIFLOWLAYOUT_ORIENTATION_HORIZONTAL;
    private boolean singleChoice = false;
    // 展示在同一行中的View
    private List<DXWidgetNode> mLineNodes = new ArrayList<>();

    /**
     * Row count written at the end of onMeasure; stays 0 until the first measure.
     */
    private int lines = 0;

    public DXCartFlowLayoutWidgetNode() {
    }

    /**
     * 获取当前的行数
     */
    public int getLines() {
        return lines;
    }

    @Override
    public DXWidgetNode build(Object context) {
        // Returns a fresh node and ignores context; state arrives later through onClone.
        return new DXCartFlowLayoutWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // State is copied only from another node of this type; for any other node even the base
        // class copy is skipped.
        if (oldWidgetNode != null && oldWidgetNode instanceof DXCartFlowLayoutWidgetNode) {
            super.onClone(oldWidgetNode, isClone);
            DXCartFlowLayoutWidgetNode oldFlowLayout = (DXCartFlowLayoutWidgetNode) oldWidgetNode;
            this.orientation = oldFlowLayout.orientation;
            this.singleChoice = oldFlowLayout.singleChoice;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * 指定最大宽度 widthSize
     * <p>
     * 子View宽度依次累加:此值 > widthSize时，从新的一行开始摆放，新的一行以当前child的宽度为起始宽度，继续累加
     * 比如：
     * lineWidth = 0;
     * lineWidth = 0 + 200 + 100 + 300 > widthSize_400，则lineWidth = 300
     * 以此类推，在一行内的 计算逻辑
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;
        int maxChildWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 1;

        int count = getChildrenCount();
        for (int i = 0; i < count; i++) {
            DXWidgetNode child = getChildAt(i);
            // child将自身大小写入view.measuredWidth,该height可能大于view size
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            int childW = child.getMeasuredWidth() + child.getMarginLeft() + child.getMarginRight();
            int childH = child.getMeasuredHeight() + child.getMarginTop() + child.getMarginBottom();

            if (i > 0 && lineWidth + childW > widthSize) {
                // 如果需要换行，对maxChildWidth赋值
                maxChildWidth = Math.max(maxChildWidth, Math.max(lineWidth, childW));
                // 叠加行高
                height += lineHeight;
                //使用当前的childHeight作为新一行的高度
                lineHeight = childH;
                //使用当前的childWidth作为新一行的宽度
                lineWidth = childW;
                lines++;
            } else {
                lineWidth += childW;
                // 取最大的高度
                lineHeight = Math.max(lineHeight, childH);
            }
        }

        // The last row's width is never folded into maxChildWidth inside the loop, so it is
        // compared here. With no children this gives 0, and lines stays 1.
        int realWidth = Math.max(maxChildWidth, lineWidth);

        // 如果是wrap_content设置为我们计算的值
        // 否则：直接设置为parent给我们的值
        setMeasuredDimension((widthMode == View.MeasureSpec.EXACTLY) ? widthSize : realWidth,
                (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height + lineHeight);

        this.lines = lines;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = this.getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = this.getChildrenCount();

        int offsetLineHeight = 0;

        mLineNodes.clear();
        for (int i = 0; i < childCount; ++i) {
            DXWidgetNode child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果放不下？切换到下一行继续布局
            if (childWidth + child.getMarginLeft() + child.getMarginRight() + lineWidth > width) {
                //开始布局
                layoutLineViews(offsetLineHeight);
                // 叠加当前高度
                offsetLineHeight += lineHeight;

                mLineNodes.clear();

                //重新从左开始布局
                lineWidth = 0;
                lineHeight = 0;
            }

            lineWidth += childWidth + child.getMarginLeft() + child.getMarginRight();
            lineHeight = Math.max(lineHeight, childHeight + child.getMarginTop() + child.getMarginBottom());
            mLineNodes.add(child);
        }
        // Flushes the last row, which the loop never places itself.
        layoutLineViews(offsetLineHeight);
    }

    private void layoutLineViews(int offsetLineHeight) {
        int sumWidth = 0;
        for (int i = 0; i < mLineNodes.size(); ++i) {
            DXWidgetNode child = mLineNodes.get(i);
            // GONE children are skipped here without advancing sumWidth, though onLayout still
            // counted their width when splitting rows.
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int lc = sumWidth + child.getMarginLeft();
            int tc = offsetLineHeight + child.getMarginTop();
            // The right edge is clamped to this node's width minus the right margin, so a child
            // wider than the row is narrowed rather than overflowing. The bottom edge is not
            // clamped.
            int rc = Math.min(lc + child.getMeasuredWidth(), this.getWidth() - child.getMarginRight());
            int bc = tc + child.getMeasuredHeight();

            //为子View进行布局
            child.layout(lc, tc, rc, bc);
            sumWidth += child.getMeasuredWidth() + child.getMarginLeft() + child.getMarginRight();
        }
    }

    /**
     * Creates a new empty node, the same as build, for code that needs a builder object.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXCartFlowLayoutWidgetNode();
        }
    }
}
