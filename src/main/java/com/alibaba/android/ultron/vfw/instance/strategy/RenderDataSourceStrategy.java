/*
 * Applies a data change to an UltronInstance, either by a full rebuild or by a partial refresh.
 * render rebuilds everything when the DMContext carries no diffs, and otherwise hands the diffs to
 * renderDeltaComponents. That method edits the header and footer lists of the DataSource in place,
 * collects body replacements, deletions and insertions, and decides whether the change is simple
 * enough to refresh locally. refreshUI then posts the header/footer refresh and one kind of body
 * update to the UI thread. Each method first forwards the call to the static $ipChange handler
 * when it is set, and then returns without running its own body.
 */
package com.alibaba.android.ultron.vfw.instance.strategy;

import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.diff.ComponentDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.DeleteDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.InsertDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.ReplaceDiffInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 渲染数据源
 */

public class RenderDataSourceStrategy {
    /**
     * When non-null, each method of the class passes its arguments to this handler's ipc$dispatch
     * and returns instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 数据渲染
     *
     * @param dmContext 业务构建的 DMContext
     * @param dataSource 容器侧缓存的 dataSource
     */
    public static void render(DMContext dmContext,
                             DataSource dataSource,
                             UltronInstance.IProcessor dataProcessor,
                             UltronInstance instance){
        // hot patch dispatch
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            change.ipc$dispatch("render.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;Lcom/alibaba/android/ultron/vfw/core/DataSource;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance$IProcessor;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance;)V",
                    new Object[]{dmContext, dataSource, dataProcessor, instance});
            return;
        }
        // A null or empty diff list leaves nothing to patch locally, so the instance reprocesses
        // its data source and rebuilds fully.
        if(dmContext.getDiffInfos() == null || dmContext.getDiffInfos().isEmpty()){
            instance.processDataSource(dataProcessor);
            instance.rebuild(31);
        }else{
            renderDeltaComponents(dmContext.getDiffInfos(), dataProcessor, dataSource, instance);
        }
    }

    /**
     * 局部渲染组件
     *
     * */
    public static void renderDeltaComponents(List<ComponentDiffInfo> diffInfos,
                                             UltronInstance.IProcessor dataProcessor,
                                             DataSource dataSource,
                                             final UltronInstance instance){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            change.ipc$dispatch("renderDeltaComponents.(Ljava/util/List;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance$IProcessor;Lcom/alibaba/android/ultron/vfw/core/DataSource;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance;)V",
                    new Object[]{diffInfos, dataProcessor, dataSource, instance});
            return;
        }
        // Header and footer changes only set flags for a later refresh, while body changes are
        // gathered per kind so that a partial update applies a single kind.
        boolean needRefreshHeader = false, needRefreshFooter = false;
        List<IDMComponent> replaceComponents = null, deleteComponents = null, insertComponents = null;
        IDMComponent insertPositionCom = null;
        boolean needRebuild = false;
        List<IDMComponent> body = dataSource.getBodyList();
        List<IDMComponent> header = dataSource.getHeaderList();
        List<IDMComponent> footer = dataSource.getFooterList();
        // Holds the body index of the previous replaced component, and stays -1 until one is seen;
        // it is used to check that body replacements are adjacent.
        int replaceIndex = -1;
        for(ComponentDiffInfo componentDiffInfo : diffInfos){
            //Replace
            if(componentDiffInfo instanceof ReplaceDiffInfo){
                if(replaceComponents == null)
                    replaceComponents = new ArrayList<>();

                IDMComponent newComponent = ((ReplaceDiffInfo) componentDiffInfo).getComponent();
                IDMComponent replaced = ((ReplaceDiffInfo) componentDiffInfo).getReplaced();
                // A replaced header or footer component is swapped in place at the same index in
                // the DataSource list, so only a refresh flag is needed later.
                if(header.contains(replaced)){
                    int index = header.indexOf(replaced);
                    header.remove(index);
                    header.add(index, newComponent);
                    needRefreshHeader = true;
                }else if(footer.contains(replaced)){
                    int index = footer.indexOf(replaced);
                    footer.remove(index);
                    footer.add(index, newComponent);
                    needRefreshFooter = true;
                }else{
                    // Only body members are queued for refreshComponents; the body list itself is
                    // not edited here.
                    if(body.contains(replaced))
                        replaceComponents.add(newComponent);

                    // Consecutive body replacements must lie within one position of each other.
                    // Indices 3 then 4 keep the partial path, while 3 then 6 give |6-3| = 3 > 1,
                    // which marks a rebuild and breaks out of the whole diff loop, so the
                    // remaining diffs are not examined. indexOf gives -1 for a component not in
                    // the body, and that value takes part in the same comparison.
                    if(replaceIndex >= 0 && replaceComponents.size() > 0){
                        int curIndex = body.indexOf(replaced);
                        if(Math.abs(curIndex - replaceIndex) > 1){
                            needRebuild = true;
                            break;
                        }
                        replaceIndex = curIndex;
                    }else{
                        replaceIndex = body.indexOf(replaced);
                    }
                }
            }
            //Delete
            if(componentDiffInfo instanceof DeleteDiffInfo){
                if(deleteComponents == null)
                    deleteComponents = new ArrayList<>();

                // Deletions carry no position; the components are removed by identity later.
                deleteComponents.add(((DeleteDiffInfo) componentDiffInfo).getComponent());
            }
            //Insert
            if(componentDiffInfo instanceof InsertDiffInfo){
                if(insertComponents == null)
                    insertComponents = new ArrayList<>();
                InsertDiffInfo insertDiffInfo = ((InsertDiffInfo) componentDiffInfo);
                // Insert diffs at different positions force a full rebuild; otherwise the
                // components from every insert diff are all inserted at that position together.
                if(!insertComponents.isEmpty() && insertPositionCom != insertDiffInfo.getPosition())
                    needRebuild = true;
                // The last insert position is kept; when positions differ, the rebuild flag set
                // above means this position goes unused.
                insertPositionCom = insertDiffInfo.getPosition();
                insertComponents.addAll(insertDiffInfo.getComponents());
            }
        }

        // Mixing kinds forces a rebuild, because refreshUI applies only one body kind. For
        // example, one replace plus one delete gives a count of 2.
        if(checkListNotNullCount(replaceComponents, deleteComponents, insertComponents) >= 2)
            needRebuild = true;

        if(needRebuild){
            instance.processDataSource(dataProcessor);
            instance.rebuild(31);
        }else
            refreshUI(needRefreshHeader, needRefreshFooter, replaceComponents,
                    deleteComponents, insertComponents,
                    insertPositionCom, dataProcessor, instance);
    }

    /**
     * 刷新组件对应的 body view
     *
     * */
    private static void refreshUI(
             final boolean needRefreshHeader,
             final boolean needRefreshFooter,
             final List<IDMComponent> replaceComponents,
             final List<IDMComponent> deleteComponents,
             final List<IDMComponent> insertComponents,
             final IDMComponent insertPositionCom,
             final UltronInstance.IProcessor dataProcessor,
             final UltronInstance instance){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            change.ipc$dispatch("refreshUI.(ZZLjava/util/List;Ljava/util/List;Ljava/util/List;Lcom/taobao/android/ultron/common/model/IDMComponent;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance$IProcessor;Lcom/alibaba/android/ultron/vfw/instance/UltronInstance;)V",
                    new Object[]{Boolean.valueOf(needRefreshHeader), Boolean.valueOf(needRefreshFooter), replaceComponents,
                    deleteComponents, insertComponents, insertPositionCom, dataProcessor, instance});
            return;
        }
        // All view updates are posted to the UI thread, with the flags and lists captured as final
        // parameters.
        PanguApplication.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Header only gives flag 1, footer only gives 4, and both give 1|4 = 5.
                if(needRefreshHeader || needRefreshFooter){
                    // 1: header, 4: footer
                    int flag = (needRefreshHeader ? 1 : 0) | (needRefreshFooter ? 4 : 0);
                    instance.refresh(flag);
                }
                // The else-if chain applies at most one body kind, checked in the order replace,
                // delete, insert; renderDeltaComponents only calls this when no more than one list
                // is non-null. The replace path reprocesses the data source before refreshing the
                // queued components.
                if(replaceComponents != null){
                    instance.processDataSource(dataProcessor);
                    instance.refreshComponents(replaceComponents);
                }else if(deleteComponents != null)
                    instance.removeComponents(deleteComponents);
                else if(insertComponents != null)
                    instance.insertComponents(insertComponents, insertPositionCom);
            }
        });
    }

    /**
     * Counts how many of the given lists are non-null, whatever their size, and a null varargs
     * array counts as 0. For example, (list, null, emptyList) gives 2.
     */
    private static int checkListNotNullCount(List<?> ... lists){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return ((Number) change.ipc$dispatch("checkListNotNullCount.([Ljava/util/List;)I", new Object[]{lists}))
                    .intValue();
        }
        if(lists == null)
            return 0;
        int result = 0;
        for (int i = 0; i < lists.length; i++) {
            if(lists[i] != null)
                result++;
        }
        return result;
    }
}
