/*
 * Runs a widget tree through measure, layout and view creation, using state that callers put into
 * the public fields before calling run. Without widgetNode, run does nothing; rendering also needs
 * rootView and pipelineMode 0.
 */
package com.taobao.android.dinamicx;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * 简化的渲染流程. 阶段: 2 测量, 3 布局, 4 及以后 创建并渲染视图到 rootView.
 * run(from, to) 执行 [from, to] 之间的阶段; pipelineMode 1 只测量, 0 完整渲染.
 */
public class DXRenderPipelineSimpleFlow {

    public static final int STAGE_MEASURE = 2;
    public static final int STAGE_LAYOUT = 3;
    public static final int STAGE_RENDER = 4;

    public DXWidgetNode widgetNode;
    public DXWidgetNode flattenWidgetNode;
    public int widthSpec;
    public int heightSpec;
    public DXRuntimeContext runtimeContext;
    public View rootView;
    public int pipelineMode;

    public void run(int fromStage, int toStage) {
        if (widgetNode == null) {
            return;
        }
        // A stage runs only when it lies within [fromStage, toStage], so run(2, 2) measures
        // without laying out.
        if (fromStage <= STAGE_MEASURE && toStage >= STAGE_MEASURE) {
            widgetNode.measure(widthSpec, heightSpec);
        }
        if (fromStage <= STAGE_LAYOUT && toStage >= STAGE_LAYOUT) {
            // Layout places the node at 0,0 with its measured size, so measure must already have
            // run, in this call or an earlier one.
            widgetNode.layout(0, 0, widgetNode.getMeasuredWidth(), widgetNode.getMeasuredHeight());
        }
        // Rendering ignores fromStage, so run(4, 4) still renders; the flattened tree is preferred
        // when it is set.
        if (pipelineMode == 0 && toStage >= STAGE_RENDER && rootView != null) {
            render(flattenWidgetNode != null ? flattenWidgetNode : widgetNode);
        }
    }

    private void render(DXWidgetNode node) {
        View view = node.onCreateView(rootView.getContext());
        // A node that creates no view leaves rootView as it was.
        if (view == null) {
            return;
        }
        node.onRenderView(rootView.getContext(), view);
        if (rootView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) rootView;
            // Old children are removed first, so each render replaces the previous view; a
            // rootView that is not a ViewGroup gets nothing attached.
            root.removeAllViews();
            root.addView(view, new ViewGroup.LayoutParams(node.getMeasuredWidth(), node.getMeasuredHeight()));
        }
    }
}
