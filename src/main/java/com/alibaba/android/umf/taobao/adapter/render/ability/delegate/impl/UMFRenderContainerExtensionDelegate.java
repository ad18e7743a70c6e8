/*
 * Turns a render component tree into a RecyclerView driven by a VirtualLayoutManager and an
 * adapter, and keeps it in step with DinamicX template downloads. init flattens the tree through
 * the layout assembler into a component list and a layout helper list, and starts downloading
 * their templates through the engine router stored by injectBeforeInit, so that call has to come
 * first. bindData later hands both lists to the adapter. When the engine reports finished
 * templates, matching components get the new version and lose their preset mark before the adapter
 * is refreshed.
 */
package com.alibaba.android.umf.taobao.adapter.render.ability.delegate.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentContainer;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentData;
import com.alibaba.android.umf.node.service.render.ability.IUMFRenderComponentCreatorExtension;
import com.alibaba.android.umf.taobao.adapter.render.ability.UMFRenderContainerRefresher;
import com.alibaba.android.umf.taobao.adapter.render.ability.delegate.IUMFRenderContainerExtensionDelegate;
import com.alibaba.android.umf.taobao.adapter.render.convert.UMFDXTemplateItemConverter;
import com.alibaba.android.umf.taobao.adapter.render.view.layout.UMFRenderContainerAdapter;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件容器的dinamic展示容器实现
 */
public final class UMFRenderContainerExtensionDelegate implements IUMFRenderContainerExtensionDelegate {

    private final String TAG = "UMFRenderContainerExtension";

    /**
     * Flat, ordered list of displayable components filled by the assembler; the same list object
     * is passed to the adapter in bindData and is edited in place when templates finish
     * downloading.
     */
    private List<UMFRenderComponent> mRenderAbleFlatResultComponentList = new ArrayList<>();
    /**
     * Layout helpers whose item counts together cover the flat component list, in order.
     */
    private List<LayoutHelper> mLayoutHelpers = new ArrayList<>();

    @NonNull
    private UMFRenderContainerLayoutAssembler mLayoutAssembler = new UMFRenderContainerLayoutAssembler();

    @NonNull
    public UMFRenderContainerAdapter mAdapter;
    @NonNull
    private UMFRuntimeContext mRuntimeContext;
    private VirtualLayoutManager mLayoutManager;
    private DinamicXEngineRouter mEngineRouter;
    /**
     * Bound to the main looper so the adapter notification in bindData runs on the UI thread
     * whatever thread calls bindData.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;
    @Nullable
    private UMFRenderContainerRefresher mContainerRefresher;

    @Override
    public void init(@NonNull UMFRenderComponent component, @NonNull UMFRuntimeContext runtimeContext) {
        this.mRuntimeContext = runtimeContext;

        // The layout manager and adapter are made only once, so a repeated init keeps the same
        // adapter and its registered creators, while flatRenderComponentTree empties both lists
        // before refilling them.
        initRecyclerView();
        flatRenderComponentTree(component);
        downloadContainerResource(this.mRenderAbleFlatResultComponentList);
    }

    @Override
    public void injectBeforeInit(DinamicXEngineRouter engineRouter) {
        engineRouter.registerNotificationListener(this);
        this.mEngineRouter = engineRouter;
    }

    private void initRecyclerView() {
        if(mLayoutManager == null){
            mLayoutManager = new VirtualLayoutManager(mRuntimeContext.getContext());
        }

        if(mAdapter == null){
            mAdapter = new UMFRenderContainerAdapter(mLayoutManager);
        }
    }

    private void flatRenderComponentTree(@NonNull UMFRenderComponent component) {
        this.mRenderAbleFlatResultComponentList.clear();
        this.mLayoutHelpers.clear();
        mLayoutAssembler.flatRenderComponent(this.mRenderAbleFlatResultComponentList, this.mLayoutHelpers, component);
    }

    /**
     * Nothing is downloaded when the flat list is empty or the converter returns null.
     */
    private void downloadContainerResource(@NonNull List<UMFRenderComponent> renderAbleFlatLeaves) {
        if (renderAbleFlatLeaves.isEmpty()) {
            return;
        }
        List<DXTemplateItem> templateItemList = UMFDXTemplateItemConverter.convert(renderAbleFlatLeaves);

        if (templateItemList == null) {
            return;
        }
        //调用引擎的接口下载模板
        this.mEngineRouter.downLoadTemplates(templateItemList);
    }

    @NonNull
    private View getContentView() {
        // The RecyclerView is built lazily and reused, so every call returns the same view; it
        // reads the runtime context and the layout manager, so init must have run first.
        if (this.mRecyclerView == null) {
            this.mRecyclerView = createNewContentView();
        }
        return this.mRecyclerView;
    }

    @NonNull
    private RecyclerView createNewContentView() {
        Context context = mRuntimeContext.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //关闭item动画
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @NonNull
    @Override
    public View provideContentView() {
        return getContentView();
    }

    @Override
    public void registerComponentCreatorExtension(@NonNull IUMFRenderComponentCreatorExtension ability) {
        // The adapter is created in init, so creator extensions can only be registered after init.
        mAdapter.registerComponentCreatorAbility(ability);
    }

    /**
     * The lists reach the adapter at once, but notifyDataSetChanged is posted, so the redraw
     * happens in a later main-thread message even when bindData is called on the main thread.
     */
    @Override
    public void bindData() {
        resetStateBeforeBindData();

        mAdapter.setLayoutHelpers(mLayoutHelpers);
        mAdapter.setData(mRenderAbleFlatResultComponentList);

        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void resetStateBeforeBindData() {
        if (mLayoutManager != null) {
            //重置布局管理器等状态
            mLayoutManager.setLayoutManagerCanScrollListener(null);
        }
    }

    //监听最终下载任务完成后的通知
    @Override
    public void onNotificationListener(DXNotificationResult notification) {
        // Called by the engine router this object registered with in injectBeforeInit.
        if (notification == null) {
            return;
        }

        //获取下载完成的模板列表
        List<DXTemplateItem> notifyTemplateItems = notification.finishedTemplateItems;

        if (notifyTemplateItems == null || notifyTemplateItems.isEmpty()) {
            return;
        }
        // Flags are updated before the refresh so the refresher works with the new versions.
        resetPresetFlag(notifyTemplateItems);

        refreshContentView();
    }

    //重置预制属性
    private void resetPresetFlag(List<DXTemplateItem> notifyTemplateItems) {
        if (notifyTemplateItems == null || notifyTemplateItems.isEmpty()) {
            return;
        }

        for (DXTemplateItem dxTemplateItem : notifyTemplateItems) {
            resetRenderComponentPresetFlag(dxTemplateItem);
        }
    }

    //找到与模板同名的渲染组件，修改版本和预置标记
    private void resetRenderComponentPresetFlag(@NonNull DXTemplateItem dxTemplateItem) {
        if (mRenderAbleFlatResultComponentList == null || mRenderAbleFlatResultComponentList.isEmpty()) {
            return;
        }

        for (UMFRenderComponent component : mRenderAbleFlatResultComponentList) {
            UMFRenderComponentData componentData = component.data;
            if (componentData == null || componentData.container == null) {
                continue;
            }
            UMFRenderComponentContainer componentContainer = componentData.container;

            String name = componentContainer.name;
            if (name == null || !name.equals(dxTemplateItem.name)) {
                continue;
            }

            componentContainer.version = String.valueOf(dxTemplateItem.version);
            componentContainer.isPreset = false;
        }
    }

    /**
     * Does nothing before init has created the adapter; the refresher is made on first use and
     * reused afterwards.
     */
    @Override
    public void refreshContentView() {
        if (mAdapter == null) {
            return;
        }

        if (mContainerRefresher == null) {
            mContainerRefresher = new UMFRenderContainerRefresher();
        }
        //获取最新的数据并进行刷新
        mContainerRefresher.refresh(this.mAdapter);
    }
}
