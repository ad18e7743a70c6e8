/*
 * Drives a widget node through the inherited pipeline flow, which the constructor sets to a
 * DXRenderPipelineSimpleFlow. Both public methods write their inputs into fields of the shared
 * pipelineFlow and tag the runtime context with this pipeline's identifier. They then resolve a
 * starting stage through getPipelineStageInWidget and call run. Sizing stops at stage 3 and
 * reports the measured size, while rendering runs to the caller's runStage and returns the root
 * view.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

/**
 * 使用简化流程(DXRenderPipelineSimpleFlow)的渲染流水线.
 */
public class DXSimpleRenderPipeline extends DXRenderPipelineBase {

    public DXSimpleRenderPipeline(@NonNull DXEngineContext dxEngineContext, int maxPipeId, String pipeName) {
        super(dxEngineContext, maxPipeId, pipeName);

        // Both methods below reuse this one flow object, so each call's inputs travel through its
        // fields rather than as arguments.
        setPipelineFlow(new DXRenderPipelineSimpleFlow());
    }


    /**
     * 只执行到测量阶段, 返回测量后的尺寸.
     */
    @Override
    public ItemSize sizeWithWidgetNode(DXWidgetNode widgetNode, DXRuntimeContext dxRuntimeContext, int width, int height, int runStage) {
        if (widgetNode == null) {
            return new ItemSize(0,0);
        }

        // A zero width counts as unspecified and is replaced by the screen tool's default spec;
        // height is handled the same way below.
        if (width == 0) {
            width = DXScreenTool.getDefaultWidthSpec();
        }

        if (height == 0) {
            height = DXScreenTool.getDefaultHeightSpec();
        }
        dxRuntimeContext.setPipelineIdentifier(identifier);
        // Stage 2 is the requested start; the base class resolves the actual starting stage for
        // this node.
        int widgetStage = this.getPipelineStageInWidget(widgetNode, 2);
        pipelineFlow.widgetNode = widgetNode;
        pipelineFlow.widthSpec = width;
        pipelineFlow.heightSpec = height;
        pipelineFlow.runtimeContext = dxRuntimeContext;
        // Mode 1 marks a sizing run, while renderWidgetNode uses mode 0.
        pipelineFlow.pipelineMode = 1;

        pipelineFlow.run(widgetStage, 3);

        return new ItemSize(widgetNode.getMeasuredWidth(), widgetNode.getMeasuredHeight());
    }


    /**
     * 从stage执行到runStage, 未传入view时创建一个DXNativeFrameLayout作为根view.
     */
    @Override
    public View renderWidgetNode(DXWidgetNode oldWidgetNode, DXWidgetNode flattenedNode, View view, DXRuntimeContext dxRuntimeContext, int stage, int runStage, int width, int height, int specMode) {

        if (oldWidgetNode == null) {
            return null;
        }

        // Without a caller view, a new DXNativeFrameLayout becomes the root, and it is the view
        // returned.
        if (view == null) {
            view = new DXNativeFrameLayout(dxRuntimeContext.getContext());
        }
        dxRuntimeContext.setPipelineIdentifier(identifier);
        int widgetStage = this.getPipelineStageInWidget(oldWidgetNode, stage);

        pipelineFlow.widthSpec = width;
        pipelineFlow.heightSpec = height;
        pipelineFlow.rootView = view;
        pipelineFlow.runtimeContext = dxRuntimeContext;
        pipelineFlow.widgetNode = oldWidgetNode;
        pipelineFlow.flattenWidgetNode = flattenedNode;
        pipelineFlow.pipelineMode = 0;

        pipelineFlow.run(widgetStage, runStage);

        return view;
    }
}
