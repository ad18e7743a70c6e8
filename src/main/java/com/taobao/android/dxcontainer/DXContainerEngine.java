/*
 * Owns one template engine, built from the context with null as its second argument, and forwards
 * widget and event-handler registration to it, returning the engine's result. The list view is
 * created on the first getContentView call and reused afterwards. initData keeps the model as the
 * root that getRootDXCModel returns, while append ignores its arguments. The load-more listener is
 * only stored.
 */
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;

/**
 * 以模板渲染列表的容器引擎, widget 和事件处理器注册到它的 DinamicXEngine. 这里没有模板渲染:
 * 列表 (getContentView) 没有条目, initData/append 只记录数据并返回 false (没有渲染).
 */
public class DXContainerEngine {

    private final Context context;
    private final DXContainerEngineConfig engineConfig;
    private final DinamicXEngine dinamicXEngine;
    private RecyclerView contentView;
    private DXContainerModel rootDXCModel;
    private EngineMainLoadMoreListener preLoadMoreListener;
    private final DXContainerTabManager tabManager = new DXContainerTabManager();

    public DXContainerEngine(Context context, DXContainerEngineConfig engineConfig) {
        this.context = context;
        this.engineConfig = engineConfig;
        // Created eagerly, so widgets and handlers can be registered before any view exists.
        this.dinamicXEngine = new DinamicXEngine(context, null);
    }

    public boolean registerDXWidget(long widgetId, IDXBuilderWidgetNode builder) {
        return dinamicXEngine.registerWidget(widgetId, builder);
    }

    public boolean registerDXEventHandler(long eventId, IDXEventHandler eventHandler) {
        return dinamicXEngine.registerEventHandler(eventId, eventHandler);
    }

    /**
     * 列表 view, 第一次取时创建.
     */
    public View getContentView() {
        // Created lazily so that construction does no view work; later calls return the same
        // instance.
        if (contentView == null) {
            contentView = new RecyclerView(context);
            contentView.setLayoutManager(new LinearLayoutManager(context));
            contentView.setAdapter(new EmptyAdapter());
        }
        return contentView;
    }

    public void setPreLoadMoreListener(EngineMainLoadMoreListener preLoadMoreListener) {
        this.preLoadMoreListener = preLoadMoreListener;
    }

    public DXContainerTabManager getTabManager() {
        return tabManager;
    }

    public DXContainerModel getRootDXCModel() {
        return rootDXCModel;
    }

    /**
     * 以 model 替换数据; 没有渲染, 返回 false.
     */
    public boolean initData(DXContainerModel model) {
        // Replaces any earlier root; passing null clears it.
        this.rootDXCModel = model;
        return false;
    }

    /**
     * 把 model 加到 parentId 之下; 没有渲染, 返回 false.
     */
    public boolean append(DXContainerModel model, String parentId) {
        // Neither argument is used, so the root model stays unchanged.
        return false;
    }

    private static class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Not reached while the item count is zero; if it were, it would give a bare empty
            // view.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Zero items, so the list shows nothing whatever the root model holds.
            return 0;
        }
    }
}
