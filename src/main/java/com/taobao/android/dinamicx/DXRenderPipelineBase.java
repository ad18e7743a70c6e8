/*
 * Base for render pipelines bound to one engine context: subclasses supply measuring through
 * sizeWithWidgetNode and view rendering through renderWidgetNode. The stage flow is attached
 * afterwards with setPipelineFlow and is null until then.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * 渲染流水线基类: 由 pipelineFlow 按阶段执行 (测量、布局、创建视图).
 */
public abstract class DXRenderPipelineBase {

    @NonNull
    public final DXEngineContext engineContext;
    /**
     * 流水线标识, 写进运行时上下文, 区分是哪条流水线渲染的
     */
    public String identifier;
    public DXRenderPipelineSimpleFlow pipelineFlow;

    public DXRenderPipelineBase(@NonNull DXEngineContext engineContext, int maxPipeId, String pipeName) {
        this.engineContext = engineContext;
        // Example: pipeName "main" and maxPipeId 3 give the identifier "main_3".
        this.identifier = pipeName + "_" + maxPipeId;
    }

    public void setPipelineFlow(DXRenderPipelineSimpleFlow pipelineFlow) {
        this.pipelineFlow = pipelineFlow;
    }

    /**
     * 节点从哪个阶段开始执行; 这里各节点都从传入的阶段开始.
     */
    public int getPipelineStageInWidget(DXWidgetNode widgetNode, int stage) {
        // Subclasses may override this to start a given node at another stage.
        return stage;
    }

    public abstract ItemSize sizeWithWidgetNode(DXWidgetNode widgetNode, DXRuntimeContext runtimeContext, int width, int height, int runStage);

    public abstract View renderWidgetNode(DXWidgetNode oldWidgetNode, DXWidgetNode flattenedNode, View view, DXRuntimeContext runtimeContext, int stage, int runStage, int width, int height, int specMode);
}
