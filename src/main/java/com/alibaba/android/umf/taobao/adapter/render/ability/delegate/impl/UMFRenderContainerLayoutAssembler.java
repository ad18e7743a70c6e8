/*
 * Flattens a render component tree depth first into an ordered list of displayable leaves and
 * builds the matching sequence of layout helpers. A component whose layout type is registered gets
 * a helper, and the helper's start position in the flat list is recorded; the helper may supply a
 * replacement component, which is flattened in its place. Other displayable leaves are appended as
 * they are. When a root's traversal ends, the recorded helpers are sorted by start position and
 * uncovered runs before, between and after them are filled with linear helpers, so the helpers
 * together span the whole list.
 */
package com.alibaba.android.umf.taobao.adapter.render.ability.delegate.impl;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentData;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentLayout;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.IUMFRenderLayoutHelper;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl.UMFRenderCardLayoutHelper;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl.UMFRenderLinearLayoutHelper;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl.UMFRenderStickyLayoutHelper;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl.UMFRenderTabContentLayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * 统一layout布局构造：把渲染组件树平铺为可展示组件列表，
 * 并按组件指定的layout布局类型生成对应的layoutHelper
 */
public class UMFRenderContainerLayoutAssembler {
    private String TAG = "UMFRenderContainerLayoutAssembler";

    @NonNull
    private Map<String, IUMFRenderLayoutHelper<?>> mRenderLayoutHelpers = new HashMap<>();

    //解析出的布局及其在平铺结果中的起始位置
    private List<Pair<Integer, LayoutHelper>> mLayoutHelperArray = new ArrayList<>();

    public UMFRenderContainerLayoutAssembler() {
        registerRenderLayoutHelper();
    }

    private void registerRenderLayoutHelper() {
        //注册Linear类型的layout助手处理流程
        UMFRenderLinearLayoutHelper linearRenderHelper = new UMFRenderLinearLayoutHelper();
        mRenderLayoutHelpers.put(linearRenderHelper.layoutType() , linearRenderHelper);

        //注册Sticky类型的layout助手处理流程
        UMFRenderStickyLayoutHelper stickyRenderHelper = new UMFRenderStickyLayoutHelper();
        mRenderLayoutHelpers.put(stickyRenderHelper.layoutType() , stickyRenderHelper);

        //注册TabContent类型的layout助手处理流程
        UMFRenderTabContentLayoutHelper tcRenderHelper = new UMFRenderTabContentLayoutHelper();
        mRenderLayoutHelpers.put(tcRenderHelper.layoutType() , tcRenderHelper);

        //注册Card类型的layout助手处理流程
        UMFRenderCardLayoutHelper cardRenderHelper = new UMFRenderCardLayoutHelper();
        mRenderLayoutHelpers.put(cardRenderHelper.layoutType() , cardRenderHelper);


        //assert linear-layout
        Assert.assertTrue("Did you forgot to register linear LayoutType?", mRenderLayoutHelpers.containsKey("linear"));
    }


    public void flatRenderComponent(@NonNull List<UMFRenderComponent> resultArray,
                                    @NonNull List<LayoutHelper> helpers,
                                    @NonNull UMFRenderComponent component) {
        // Only the root clears the recorded positions, so nested recursive calls keep adding to
        // the same list.
        if(component.isRoot()){
            this.mLayoutHelperArray.clear();
        }
        // generateLayoutHelperFromRenderComponent runs first; a leaf that gets a layout helper is
        // not appended itself, only its generated replacement is flattened.
        if (!generateLayoutHelperFromRenderComponent(resultArray, helpers, component) && component.isRenderAbleLeaf()) {
            //叶子节点，并且是可以展示的，直接添加到数组即可
            resultArray.add(component);
        }
        List<UMFRenderComponent> children = component.children;
        if (children == null) {
            return;
        }
        // Children are walked even when a layout helper was generated, so their leaves follow the
        // replacement component's items in the flat list.
        for (UMFRenderComponent child : children) {
            flatRenderComponent(resultArray, helpers, child);
        }

        // Helpers are joined only after the whole tree under the root has been flattened, when all
        // start positions are known.
        if(component.isRoot()){
            //对当前组件类型的LayoutHelper进行衔接
            makeupLayoutHelpers(resultArray, helpers);
        }
    }

    //组件指定了已注册的布局类型时生成layoutHelper，返回是否已生成
    private boolean generateLayoutHelperFromRenderComponent(@NonNull List<UMFRenderComponent> resultArray, @NonNull List<LayoutHelper> helpers, @NonNull UMFRenderComponent component) {
        IUMFRenderLayoutHelper<?> layoutHelper = getRenderLayoutHelper(component);
        if (layoutHelper == null) {
            return false;
        }

        //生成单个可展示组件的layoutHelper
        int componentCount = findDirectRenderableChildCount(component);
        LayoutHelper vHelper = layoutHelper.generatorLayoutHelper(componentCount, getLayoutStyle(component));

        //记录该布局在平铺结果中的起始位置
        int currentComponentIndex = resultArray.size();
        Pair<Integer, LayoutHelper> layoutPair = Pair.create(currentComponentIndex, vHelper);
        mLayoutHelperArray.add(layoutPair);

        //layoutHelper构造完毕之后，获取到新的渲染组件，并把它进行平铺
        UMFRenderComponent renderAbleComponent = layoutHelper.generatorNewComponent(component);
        if (renderAbleComponent != null) {
            flatRenderComponent(resultArray, helpers, renderAbleComponent);
            UMFLogger.get().d(TAG,"stripLayoutHelpers#flat layout component, component=" + renderAbleComponent);
        }
        return true;
    }

    //按位置衔接所有布局，布局之间缺失的部分用默认的线性布局补齐
    private void makeupLayoutHelpers(@NonNull List<UMFRenderComponent> resultArray,
                                     @NonNull List<LayoutHelper> helpers) {
        // With no recorded layouts the whole list gets one linear helper, e.g. one for 5 items
        // when 5 components were flattened, or for 0 items on an empty list.
        if(mLayoutHelperArray.isEmpty()){
            helpers.add(getDefaultRenderLayoutHelper().generatorLayoutHelper(resultArray.size(), null));
            return;
        }
        //对所有的layoutHelper位置信息进行排序
        Collections.sort(mLayoutHelperArray, new Comparator<Pair<Integer, LayoutHelper>>() {
            @Override
            public int compare(Pair<Integer, LayoutHelper> o1, Pair<Integer, LayoutHelper> o2) {
                return o1.first - o2.first;
            }
        });

        for (int index=0; index<mLayoutHelperArray.size(); index++){
            Pair<Integer, LayoutHelper> layoutHelperPair = mLayoutHelperArray.get(index);
            Integer currentLayoutHelperIndex = layoutHelperPair.first;
            LayoutHelper currentLayoutHelper = layoutHelperPair.second;
            //找到前一个layoutHelper
            Pair<Integer, LayoutHelper> preLayoutHelperPair = findPreLayoutHelperPair(index);
            // Only the first entry has no predecessor; if it starts at 2, a linear helper for
            // items 0 and 1 is added before it.
            if (preLayoutHelperPair == null){
                IUMFRenderLayoutHelper<?> layoutHelper = getDefaultRenderLayoutHelper();
                if (currentLayoutHelperIndex > 0) {
                    //位置不相等，说明前面存在组件数据没有添加布局
                    LayoutHelper preLayoutHelper = layoutHelper.generatorLayoutHelper(currentLayoutHelperIndex, null);
                    helpers.add(preLayoutHelper);
                }
                helpers.add(currentLayoutHelper);
            }else{
                Integer preLayoutHelperIndex = preLayoutHelperPair.first;
                LayoutHelper preLayoutHelper = preLayoutHelperPair.second;
                // The previous layout ends at its start plus its item count; with a previous
                // layout at 0 holding 3 items and the current one at 5, the gap is 2 and a linear
                // helper for 2 items fills it, while a gap of zero or less adds only the current
                // helper.
                int itemCount = preLayoutHelperIndex + preLayoutHelper.getItemCount();
                int gap = currentLayoutHelperIndex - itemCount;
                if (gap > 0) {
                    //位置不相等，说明前面存在组件数据没有添加布局
                    IUMFRenderLayoutHelper<?> layoutHelper = getDefaultRenderLayoutHelper();
                    LayoutHelper helper = layoutHelper.generatorLayoutHelper(gap, null);
                    helpers.add(helper);
                    helpers.add(currentLayoutHelper);
                }else{
                    helpers.add(currentLayoutHelper);
                }
            }

        }
        //最后一个布局之后剩余的组件用默认的线性布局补齐
        Pair<Integer, LayoutHelper> lastLayoutHelperPair = mLayoutHelperArray.get(mLayoutHelperArray.size() - 1);
        // Covers components after the last layout: with 10 components and the last layout at 6
        // holding 3 items, the tail gap is 1.
        int tailGap = resultArray.size() - (lastLayoutHelperPair.first + lastLayoutHelperPair.second.getItemCount());
        if (tailGap > 0) {
            helpers.add(getDefaultRenderLayoutHelper().generatorLayoutHelper(tailGap, null));
        }
    }

    @Nullable
    private Pair<Integer,LayoutHelper> findPreLayoutHelperPair(int index){
        int size = mLayoutHelperArray.size();
        // Returns null for the first entry and for out-of-range indices.
        if(index <= 0 || index >= size){
            return null;
        }
        return mLayoutHelperArray.get(index-1);
    }

    @Nullable
    private Map<String, Object> getLayoutStyle(@NonNull UMFRenderComponent node) {
        UMFRenderComponentData data = node.data;
        if (data == null) {
            return null;
        }
        UMFRenderComponentLayout layout = data.layout;
        if (layout == null) {
            return null;
        }

        return layout.style;
    }

    /**
     * Counts only direct children that are displayable leaves; deeper descendants and a missing
     * child list give 0.
     */
    private int findDirectRenderableChildCount(@NonNull UMFRenderComponent component) {
        int resultCount = 0;
        List<UMFRenderComponent> children = component.children;
        if (children == null) {
            return resultCount;
        }
        for (UMFRenderComponent child : children) {
            if (child.isRenderAbleLeaf()) {
                ++resultCount;
            }
        }
        return resultCount;
    }

    @NonNull
    private IUMFRenderLayoutHelper<?> getDefaultRenderLayoutHelper(){
        return mRenderLayoutHelpers.get("linear");
    }

    //按组件layout中指定的布局类型选择layoutHelper
    @Nullable
    private IUMFRenderLayoutHelper<?> getRenderLayoutHelper(@NonNull UMFRenderComponent node) {
        //组件的layout信息是否存在
        if (!node.isValidLayout()) {
            return null;
        }
        UMFRenderComponentData data = node.data;
        if (data == null) {
            return null;
        }
        UMFRenderComponentLayout layout = data.layout;
        if (layout == null) {
            return null;
        }
        String layoutType = layout.type;
        if (layoutType == null || TextUtils.isEmpty(layoutType)) {
            return null;
        }
        return mRenderLayoutHelpers.get(layoutType);
    }
}
