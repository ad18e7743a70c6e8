/*
 * Flattens a tree of AURARenderComponent into a list of renderable components and builds a
 * matching, position-ordered list of vlayout LayoutHelper objects. Layout helper types are
 * registered by layout type; while the tree is flattened, each layout component adds one or more
 * (start position, helper) pairs. A root call then splits interrupted outer ranges into one-item
 * patch helpers, recomputes item counts, and fills gaps with linear helpers. It also marks card
 * corners and inserts divider-line items. The pair list, the position-to-type map and both result
 * lists are shared state, and they are cleared only when a root component is flattened.
 */
package com.alibaba.android.aura.service.render;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentContainer;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentData;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentLayout;
import com.alibaba.android.aura.datamodel.render.AURARenderConstants;
import com.alibaba.android.aura.ext.IAURAFunction;
import com.alibaba.android.aura.logger.AURALogger;
import com.alibaba.android.aura.service.render.layout.helper.IUMFRenderLayoutHelper;
import com.alibaba.android.aura.service.render.layout.helper.impl.AURARenderCardLayoutHelper;
import com.alibaba.android.aura.service.render.layout.helper.impl.AURARenderLinearLayoutHelper;
import com.alibaba.android.aura.service.render.layout.helper.impl.AURARenderStickyLayoutHelper;
import com.alibaba.android.aura.service.render.layout.helper.impl.layouthelper.IAURALayoutHelper;
import com.alibaba.android.aura.util.AURACollections;
import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AURARenderLayoutDataProcessor {

    /**
     * 没查找到合适LayoutHelper时的返回值
     */
    private final int mInValidPosition = -1;

    /**
     * 最终组装及输出的RenderAble Component列表，只保存谓语renderAble的数据
     */
    @NonNull

    public final List<AURARenderComponent> mResultRenderAbleComponentList = new ArrayList<>();

    /**
     * 最终组装及输出的RenderLayoutHelper列表，注意，每个数据背后都必须有真实可渲染的RenderComponent
     * 顺序和mResultRenderAbleComponentList相对应，但是可以有decorator的layoutHelper没有这个干扰
     */
    @NonNull
    private final List<LayoutHelper> mResultLayoutHelpers = new ArrayList<>();

    /**
     * 注册的LayoutHelper的总共
     */
    @NonNull
    private final Map<String, IUMFRenderLayoutHelper<?>> mRenderLayoutHelpers = new HashMap<>();

    /**
     * 数据中定义的布局布局数据，这里的顺序组件里
     */
    private final List<Pair<Integer, LayoutHelper>> mLayoutHelperArray = new ArrayList<>();

    /**
     * 每一个位置的元素的所属布局的类型。这里为什么不直接使用数列呢？
     * 因为吊顶的title下，可能对应两个布局，一个是sticky一个是card
     */
    private final Map<Integer, IUMFRenderLayoutHelper<?>> mRenderLayoutHelperArray = new HashMap<>();


    public AURARenderLayoutDataProcessor() {
        // The registry must be filled before any flatten call, because the default helper and
        // every type lookup read from it.
        registerRenderLayoutHelpers();
    }

    /**
     * Get the layout helpers which would display this render component data.
     * There is no guarantee that the length of these data will be the same as the render component represents.
     *
     * @return List<LayoutHelper> if return empty object, there are no components need to display.
     */
    @NonNull
    public List<LayoutHelper> getResultLayoutHelpers() {
        return this.mResultLayoutHelpers;
    }

    /**
     * Get renderable component list.
     *
     * @return List<AURARenderComponent> if return empty object, that means there are nothing can display.
     */
    @NonNull
    public List<AURARenderComponent> getResultRenderAbleComponentList() {
        return this.mResultRenderAbleComponentList;
    }

    /**
     * 注册所有的布局Helper
     */
    private void registerRenderLayoutHelpers() {
        // These three are the only types getRenderLayoutHelper can resolve; any other layout type
        // yields no helper.
        registerRenderLayoutHelper(new AURARenderLinearLayoutHelper());
        registerRenderLayoutHelper(new AURARenderStickyLayoutHelper());
        registerRenderLayoutHelper(new AURARenderCardLayoutHelper());
    }

    /**
     * 注册布局Helper
     *
     * @param renderLayoutHelper 按layoutType注册的布局Helper
     */
    private void registerRenderLayoutHelper(@NonNull IUMFRenderLayoutHelper<?> renderLayoutHelper) {
        this.mRenderLayoutHelpers.put(renderLayoutHelper.layoutType(), renderLayoutHelper);
    }

    /**
     * 对一个渲染模型进行扁平化，只有根节点才会触发最终的布局组装及修复
     */
    public void flatRenderComponent(@NonNull AURARenderComponent renderComponent) {
        // A non-root call keeps all earlier state and appends to it, so subtree results accumulate
        // until the next root call.
        resetData(renderComponent.isRoot());
        AURARenderComponentTreeFlatter.doFlat(renderComponent,
            mResultRenderAbleComponentList,
            new IAURAFunction<AURARenderComponent, Boolean>() {
                @NonNull
                @Override
                public Boolean execute(@NonNull AURARenderComponent component) {
                    // The current size of the result list is used as the start position of any
                    // helper this component creates.
                    final boolean isGenerateLayoutHelperSuccess = generateLayoutHelperFromRenderComponent(mResultRenderAbleComponentList.size(), component);
                    // The flag is true only for a renderable leaf that produced no helper. Layout
                    // components, including ones with no children, report false.
                    return !isGenerateLayoutHelperSuccess && component.isRenderAbleLeaf();
                }
            }
        );
        // Patches must be created before counts are fixed, because the count fix relies on patch
        // starts to exclude positions owned by inner or split helpers.
        makeUpLayoutHelperArray();
        fixLayoutHelperArrayItemCount();
        if (renderComponent.isRoot()) {
            // Ascending order is required here because makeupLayoutHelpers measures gaps against
            // the previous entry in the array.
            sortLayoutHelperArray(false);
            makeupLayoutHelpers(mResultRenderAbleComponentList, mResultLayoutHelpers);

            //最后对分割线做保底容错处理
            fixDividerLineLayout();
        }
    }

    /**
     * 对flatRenderComponent产物进行分割线的修复
     */
    private void fixDividerLineLayout() {
        // With no helpers there are no card groups, and the item list is left as it is.
        if (mResultLayoutHelpers.isEmpty()) {
            return;
        }

        //Mapping[分割线insert的位置,itemCount]
        SparseIntArray mapping = new SparseIntArray();
        int itemCount = 0;

        // itemCount is a running total of items up to and including helper i. Subtracting the
        // current helper's count gives its first item position.
        for (int i = 0, size = mResultLayoutHelpers.size(); i < size; i++) {
            LayoutHelper layoutHelper = mResultLayoutHelpers.get(i);
            itemCount += layoutHelper.getItemCount();
            if (!(layoutHelper instanceof IAURALayoutHelper)) {
                continue;
            }

            IAURALayoutHelper auraLayoutHelper = (IAURALayoutHelper)layoutHelper;
            // Patch helpers get a group index of 1 or more in makeUpLayoutHelperArray, so only the
            // first piece of a card group qualifies.
            if ("card".equals(auraLayoutHelper.layoutType()) && auraLayoutHelper.getGroupIndex() == 0) {
                // Adding mapping.size() accounts for the dividers inserted before this one. For
                // example, with helpers [linear(2), card(3), linear(1), card(2)], the entries are
                // 1→2 and 4→7, because the second card starts at item 6 before the shift.
                mapping.put(i + mapping.size(), itemCount - layoutHelper.getItemCount() + mapping.size());
            }
        }

        // SparseIntArray iterates keys in ascending order, and each key already includes the
        // earlier shifts, so sequential inserts land at the intended indices.
        for (int i = 0; i < mapping.size(); i++) {
            AURARenderComponent dividerLineRenderComponent = new AURARenderComponent();
            AURARenderComponentData dividerData = new AURARenderComponentData();
            dividerData.container = new AURARenderComponentContainer(AURARenderConstants.ContainerType.dividerLine, "", "", null, "", "");
            dividerLineRenderComponent.data = dividerData;
            // Each divider gets its own one-item linear helper, placed directly before the card
            // helper so the helper and item lists stay aligned.
            mResultLayoutHelpers.add(mapping.keyAt(i), getDefaultRenderLayoutHelper().generatorLayoutHelper(1, null));
            mResultRenderAbleComponentList.add(mapping.valueAt(i), dividerLineRenderComponent);
        }
    }

    /**
     * 修正每个LayoutHelper的itemCount，只统计真正归属于它的元素
     */
    private void fixLayoutHelperArrayItemCount() {
        // The descending order makes findPreLayoutHelperContainRenderComponent return the
        // innermost, latest-starting helper that covers a position.
        sortLayoutHelperArray(true);
        for (Pair<Integer, LayoutHelper> helper : mLayoutHelperArray) {
            LayoutHelper layoutHelper = helper.second;
            // A one-item helper owns its only position, so its count cannot shrink.
            if (1 == layoutHelper.getItemCount()) {
                continue;
            }

            Integer startPosition = helper.first;
            int endPosition = helper.first + layoutHelper.getItemCount();
            int fixItemCount = 0;
            // The loop counts positions whose nearest covering start is this helper. For example,
            // a helper at 0 with 5 items, plus helpers starting at 2, 3 and 4, keeps only
            // positions 0 and 1 and ends with a count of 2.
            for (int i = startPosition; i < endPosition; i++) {
                int foundLayoutPosition = findPreLayoutHelperContainRenderComponent(i);
                if (startPosition == foundLayoutPosition) {
                    fixItemCount++;
                }
            }
            // The count drops to the positions this helper owns directly. It stays at least 1,
            // because the helper's own start always resolves to itself.
            layoutHelper.setItemCount(fixItemCount);
        }
    }

    /**
     * When an inner helper starts inside an outer helper's range, each later position still
     * covered by the outer helper gets a one-item patch of the outer type. Together the patches
     * form a group with the outer helper.
     */
    private void makeUpLayoutHelperArray() {
        sortLayoutHelperArray(true);
        // 当card sticky这种生效时，虽然在前端一个组件中代表了多个layoutHelper，但是在vlayout中，我们看来则是多个item
        // 如果拆分成多个，则需要额外添加.例如，组件的布局是cardSticky的情况下，需要额外添加一个card布局
        List<Pair<Integer, LayoutHelper>> tempList = new ArrayList<>();
        //用于存储layoutHelper开头，及对应groupCount,groupSize的映射关系
        SparseIntArray groupCounts = new SparseIntArray();
        SparseIntArray groupSizes = new SparseIntArray();
        // group就是同一行的layoutHelper集合，这里用于存储每个元素，对应在第几个groupCount
        SparseIntArray groupInfoMapping = new SparseIntArray();
        //便利所有需要布局的元素
        for (int i = 0, size = mResultRenderAbleComponentList.size(); i < size; i++) {
            // The patch condition holds when i is covered by a helper that starts before i, and
            // some other helper starts between that helper and i.
            final int preLayoutHelperIndex = findPreLayoutHelperContainRenderComponent(i);
            //contain范围内，且不是开头位的,预期永远不会用到default。这里把order=0的也拿出来创建，方便后续的统一处理
            if (i != preLayoutHelperIndex
                && -1 != preLayoutHelperIndex
                && preLayoutHelperIndex != findPreLayoutHelperBeforeRenderComponent(i)) {
                // For example, with an outer card at 0 (5 items) and a helper at 2 (1 item),
                // positions 3 and 4 resolve to 0 while their nearest start is 2, so each receives
                // a one-item card patch.
                final IUMFRenderLayoutHelper<?> renderLayoutHelper = mRenderLayoutHelperArray.get(preLayoutHelperIndex);
                final LayoutHelper layoutHelper = renderLayoutHelper.generatorLayoutHelper(1, getLayoutStyle(mResultRenderAbleComponentList.get(i)));

                //对于合并出的sticky或者card补丁，先不要计算groupCount，等确认下个元素不属于同一行时，再进行更新groupCount
                tempList.add(Pair.create(i, layoutHelper));
                //由于是新添加的Helper没有groupCount统计，因此相对付，但是相对非复制的帮忙进行一个++
                mRenderLayoutHelperArray.put(i, renderLayoutHelper);

                // The returned value is the number of patches already made for this outer helper.
                // Adding 1 keeps index 0 for the outer helper itself, so the patches above get
                // indices 1 and 2.
                int groupIndex = recordGroupInfoOfFixedLayoutHelper(groupCounts, groupSizes, groupInfoMapping, i, preLayoutHelperIndex);

                if (layoutHelper instanceof IAURALayoutHelper) {
                    ((IAURALayoutHelper)layoutHelper).setGroupIndex(groupIndex + 1);
                }
            }
        }

        // Group sizes are final only after all positions are visited, so they are applied in a
        // second pass.
        for (Pair<Integer, LayoutHelper> pair : tempList) {
            LayoutHelper layoutHelper = pair.second;
            if (!(layoutHelper instanceof IAURALayoutHelper)) {
                continue;
            }

            // The mapping value is the start position of the outer helper, not an index. It is
            // compared against pair starts below.
            int groupIndex = groupInfoMapping.get(pair.first);
            // The default of 1 means a group with no recorded patches contains only the outer
            // helper.
            int groupSize = groupSizes.get(groupIndex, 1);

            // This gives the outer helper the same group size as its patches; in the example, all
            // three receive size 3.
            for (Pair<Integer, LayoutHelper> mappingPairs : mLayoutHelperArray) {
                if (groupIndex != mappingPairs.first) {
                    continue;
                }

                LayoutHelper mappingLayoutHelper = mappingPairs.second;
                if (mappingLayoutHelper instanceof IAURALayoutHelper) {
                    ((IAURALayoutHelper)mappingLayoutHelper).setGroupSize(groupSize);
                }
            }
            ((IAURALayoutHelper)layoutHelper).setGroupSize(groupSize);
        }

        //防止出现findMatch时的并发修改问题
        mLayoutHelperArray.addAll(tempList);
    }

    /**
     * @param groupCounts      同一布局模式的密度Map
     * @param groupSizes       同一行的layoutHelpers的总个数Map
     * @param groupInfoMapping helper在第几个组里面
     */
    private int recordGroupInfoOfFixedLayoutHelper(@NonNull SparseIntArray groupCounts, @NonNull SparseIntArray groupSizes,
                                                   @NonNull SparseIntArray groupInfoMapping, int position, int preLayoutHelperIndex) {
        // groupCounts tracks how many patches an outer start has produced so far, beginning at 0.
        int groupCount = groupCounts.get(preLayoutHelperIndex, 0);
        groupCounts.put(preLayoutHelperIndex, groupCount + 1);

        // groupSizes starts at 1 so that the outer helper is included; it ends as 1 plus the patch
        // count.
        int groupSize = groupSizes.get(preLayoutHelperIndex, 1);
        groupSizes.put(preLayoutHelperIndex, groupSize + 1);

        groupInfoMapping.put(position, preLayoutHelperIndex);

        return groupCount;
    }

    /**
     * desc为true时从大到小倒序排列，即pair的大key在前面；否则从小到大排列。
     */
    private void sortLayoutHelperArray(final boolean desc) {
        // Only start positions are compared, so helpers with equal starts keep an unspecified
        // relative order.
        Collections.sort(mLayoutHelperArray, new Comparator<Pair<Integer, LayoutHelper>>() {
            @Override
            public int compare(@NonNull Pair<Integer, LayoutHelper> arg0, @NonNull Pair<Integer, LayoutHelper> arg1) {
                return desc ? arg1.first - arg0.first : arg0.first - arg1.first;
            }
        });
    }

    /**
     * 寻找指定位置的上一个LayoutHelper(可能存在两个相同key的helper，找到第二个helper)
     *
     * @param globalStartPosition 当前正在查询的 renderComponent 在总体上的位置
     * @return 上一个可用布局的key
     */
    private int findPreLayoutHelperBeforeRenderComponent(int globalStartPosition) {
        // With the descending sort, this returns the largest start at or before the position,
        // whether or not that helper's range reaches it. In the example, position 3 gives 2.
        for (Pair<Integer, LayoutHelper> layoutHelper : mLayoutHelperArray) {
            if (globalStartPosition >= layoutHelper.first) {
                return layoutHelper.first;
            }
        }
        return mInValidPosition;
    }

    /**
     * 寻找指定位置的所在的LayoutHelper的开始的Position
     *
     * @param globalStartPosition 当前正在查询的 renderComponent 在总体上的位置
     * @return 所在的卡片的开始的位置，且最接近当前位置
     */
    private int findPreLayoutHelperContainRenderComponent(int globalStartPosition) {
        // Unlike the method above, this skips helpers whose range ends before the position. In the
        // example, position 3 skips start 2 (covering 2..2) and returns 0 (covering 0..4).
        for (Pair<Integer, LayoutHelper> layoutHelper : mLayoutHelperArray) {
            if (globalStartPosition < layoutHelper.first) {
                continue;
            }
            // The equality test also claims a zero-count helper's own start, which the range test
            // alone would not.
            if (globalStartPosition == layoutHelper.first
                || (layoutHelper.second.getItemCount() + layoutHelper.first > globalStartPosition && layoutHelper.first <= globalStartPosition)
            ) {
                return layoutHelper.first;
            }
        }
        return mInValidPosition;
    }

    /**
     * Besides the local lists and maps, each registered helper type is cleared too, so any state
     * those helpers hold starts fresh for a new root.
     */
    private void resetData(boolean isRoot) {
        if (!isRoot) {
            return;
        }

        mResultRenderAbleComponentList.clear();
        mResultLayoutHelpers.clear();
        mLayoutHelperArray.clear();
        mRenderLayoutHelperArray.clear();
        for (IUMFRenderLayoutHelper<?> renderLayoutHelper : mRenderLayoutHelpers.values()) {
            renderLayoutHelper.clear();
        }
    }

    /**
     * 根据响应的component，生成指定的LayoutHelper，并且保存到对应的渠道中
     */
    public boolean generateLayoutHelperFromRenderComponent(int globalStartPosition, @NonNull AURARenderComponent component) {
        // Components whose layout type is missing or unregistered report false, which lets them be
        // treated as plain leaves.
        IUMFRenderLayoutHelper<?> renderLayoutHelper = getRenderLayoutHelper(component);
        // 不存是否为可渲染的布局的类型
        if (renderLayoutHelper == null) {
            return false;
        }

        List<AURARenderComponent> layoutChildren = component.children;
        // A layout with no children is reported as handled, but it adds no helper.
        if (layoutChildren == null || layoutChildren.isEmpty()) {
            return true;
        }

        // The count covers renderable leaves at every depth, not just direct children.
        int allChildrenCount = findAllRenderableChildCount(component);
        //如果有多允布局，只有最后一个嵌套布局有效，那么最里层的前面的都会被忽略
        int nestInValidPreLayoutChildCount = 0;
        // Only index 0 triggers the adjustment below; a valid inner layout at a later index leaves
        // the start unchanged.
        int validPosition = getValidNestLayoutPosition(component);
        if (validPosition == 0) {
            AURARenderComponent validLayoutComponent = layoutChildren.get(validPosition);
            int validLayoutChildCount = findAllRenderableChildCount(validLayoutComponent);
            // When the first child's layout covers every renderable descendant, the outer layout
            // adds nothing and the inner layout supplies the helper.
            if (allChildrenCount == validLayoutChildCount) {
                return true;
            } else {
                nestInValidPreLayoutChildCount = Math.max(0, allChildrenCount - validLayoutChildCount);
                // For example, if there are 5 renderable descendants and the first child covers 3,
                // the start moves forward by 2, while the item count stays at all 5.
                globalStartPosition += nestInValidPreLayoutChildCount;
            }
        }

        // Types that hold one item per helper get consecutive one-item helpers, each registered at
        // its own position.
        if (renderLayoutHelper.isSupportOnlyOneItem()) {
            for (int i = 0; i < allChildrenCount; i++) {
                final int position = globalStartPosition + i;
                mLayoutHelperArray.add(Pair.create(position, renderLayoutHelper.generatorLayoutHelper(1, getLayoutStyle(component))));
                mRenderLayoutHelperArray.put(position, renderLayoutHelper);
            }
        } else {
            // Otherwise a single helper spans every renderable descendant from the start.
            // fixLayoutHelperArrayItemCount may reduce that count later.
            mLayoutHelperArray.add(Pair.create(globalStartPosition, renderLayoutHelper.generatorLayoutHelper(allChildrenCount, getLayoutStyle(component))));
            mRenderLayoutHelperArray.put(globalStartPosition, renderLayoutHelper);
        }
        return true;
    }

    /**
     * 多层嵌套的布局中，只有第一层渲染起来有效，所以只是取出第一个有效的有效的位置
     * 底层的子component数据
     */
    private int getValidNestLayoutPosition(@NonNull AURARenderComponent component) {
        // Returns the index of the first child that has children and a resolvable layout type, or
        // -1 when there is none.
        List<AURARenderComponent> children = component.children;
        if (AURACollections.isEmpty(children)) {
            return -1;
        }

        for (int i = 0; i < children.size(); i++) {
            AURARenderComponent child = children.get(i);
            if (isValidLayout(child)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 判断是否展示布局，有children且type是可描述的type
     */
    private boolean isValidLayout(@NonNull AURARenderComponent component) {
        // A known layout type alone is not enough; a layout with no children produces no helper
        // here.
        if (AURACollections.isEmpty(component.children)) {
            return false;
        }
        return getRenderLayoutHelper(component) != null;
    }

    /**
     * 对于完全不存在布局的全部用default补上
     */
    private void makeupLayoutHelpers(@NonNull final List<AURARenderComponent> allRenderAbleComponentList, @NonNull final List<LayoutHelper> resultLayoutHelpers) {
        // Without any helpers, the whole list gets one linear helper and no corner or gap
        // processing takes place.
        if (whenContainNoneLayout(allRenderAbleComponentList, resultLayoutHelpers)) {
            return;
        }

        // Iteration follows the ascending start order set in flatRenderComponent, so gaps are
        // measured against the preceding entry.
        for (int i = 0, size = mLayoutHelperArray.size(); i < size; i++) {
            Pair<Integer, LayoutHelper> layoutHelperPair = mLayoutHelperArray.get(i);
            int curIndex = layoutHelperPair.first;
            LayoutHelper currentLayoutHelper = layoutHelperPair.second;

            // 为0则忽略
            if (currentLayoutHelper.getItemCount() == 0) {
                continue;
            }

            // The previous pair is taken by array index, so it may be a zero-count helper that the
            // check above skipped.
            Pair<Integer, LayoutHelper> preLayoutHelperPair = findPreLayoutHelperPair(i);
            if (null == preLayoutHelperPair) {
                // 最外层的space
                if (curIndex > 0) {
                    // Items before the first helper are wrapped in a linear helper sized to the
                    // start position.
                    resultLayoutHelpers.add(getDefaultRenderLayoutHelper().generatorLayoutHelper(curIndex, null));
                }

                // 真实展示的卡片
                resultLayoutHelpers.add(currentLayoutHelper);
            } else {
                int preIndex = preLayoutHelperPair.first;
                LayoutHelper preLayoutHelper = preLayoutHelperPair.second;

                // The distance is the number of uncovered items between the previous helper's end
                // and this start. For example, with the previous helper at 2 with 3 items and the
                // current start at 7, two filler items are added.
                int distance = curIndex - (preIndex + preLayoutHelper.getItemCount());
                if (distance > 0) {
                    // item间距的卡片，需要展示出来
                    resultLayoutHelpers.add(getDefaultRenderLayoutHelper().generatorLayoutHelper(distance, null));
                    // 添加真实展示的卡片
                    resultLayoutHelpers.add(currentLayoutHelper);
                } else {
                    // 指定的render component位于之前的布局Helper中
                    resultLayoutHelpers.add(currentLayoutHelper);
                }
            }

            // A failure in corner marking is logged, and assembly continues with the next helper.
            try {
                onProcessEachLayoutHelper(curIndex, currentLayoutHelper);
            } catch (Throwable throwable) {
                AURALogger.get().e(getClass().getSimpleName(), "makeupLayoutHelpers", throwable.getMessage());
            }
        }
    }

    /**
     * 在组装完成后的自定义调用点
     */
    private void onProcessEachLayoutHelper(int globalStartPosition, @NonNull LayoutHelper layoutHelper) {
        // Corners are only set when the helper is an IAURALayoutHelper and the registered type at
        // its start is card.
        if (!(layoutHelper instanceof IAURALayoutHelper)) {
            return;
        }

        IUMFRenderLayoutHelper<?> renderLayoutHelper = mRenderLayoutHelperArray.get(globalStartPosition);
        if (renderLayoutHelper == null) {
            return;
        }

        //只对card进行上下R角的
        String layoutType = renderLayoutHelper.layoutType();
        if (!"card".equals(layoutType)) {
            return;
        }

        IAURALayoutHelper auraLayoutHelper = (IAURALayoutHelper)layoutHelper;
        // The clamps treat a negative index as the first piece and a size below 1 as a
        // single-piece group.
        int groupIndex = Math.max(0, auraLayoutHelper.getGroupIndex());
        int groupSize = Math.max(1, auraLayoutHelper.getGroupSize());
        int itemCount = layoutHelper.getItemCount();

        // For a whole card, the first item gets the top corner and the last item the bottom
        // corner. In a split group, only index 0 marks top and index size−1 marks bottom, so
        // middle pieces get neither.
        if (1 == groupSize && 1 == itemCount) {
            setRenderComponentCornerType(globalStartPosition, "both");
        } else if (1 == groupSize) {
            setRenderComponentCornerType(globalStartPosition, "top");
            //如果是快布局，这里只会对第一个赋值.
            setRenderComponentCornerType(globalStartPosition + itemCount - 1, "bottom");
        } else if (groupIndex == 0) {
            setRenderComponentCornerType(globalStartPosition, "top");
        } else if (groupIndex == groupSize - 1) {
            //如果是快布局，这里只会对最后一个赋值.
            setRenderComponentCornerType(globalStartPosition + itemCount - 1, "bottom");
        }
    }

    /**
     * Out-of-range positions, missing components and missing data are ignored, with no error.
     */
    private void setRenderComponentCornerType(int position, String cornerType) {
        if (position >= 0 && position < mResultRenderAbleComponentList.size()) {
            AURARenderComponent renderComponent = mResultRenderAbleComponentList.get(position);
            if (renderComponent == null) {
                return;
            }
            AURARenderComponentData renderComponentData = renderComponent.data;
            if (renderComponentData == null) {
                return;
            }
            // The fields map is created on demand so the corner value can always be stored.
            if (renderComponentData.fields == null) {
                renderComponentData.fields = new HashMap<>();
            }
            renderComponentData.fields.put("cornerType", cornerType);
        }
    }

    /**
     * 当不存在任何布局数据时，需要手动添加一个默认的布局数据
     */
    private boolean whenContainNoneLayout(@NonNull final List<AURARenderComponent> allRenderAbleComponentList, @NonNull final List<LayoutHelper> resultLayoutHelpers) {
        // If both lists are empty, this returns false, and the caller's loop runs over an empty
        // array.
        if (mLayoutHelperArray.isEmpty() && !mResultRenderAbleComponentList.isEmpty()) {
            resultLayoutHelpers.add(getDefaultRenderLayoutHelper().generatorLayoutHelper(allRenderAbleComponentList.size(), null));
            return true;
        }
        return false;
    }

    @Nullable
    private Pair<Integer, LayoutHelper> findPreLayoutHelperPair(int currentFindPosition) {
        final int size = mLayoutHelperArray.size();
        // Index 0 has no predecessor, so the caller treats it as the first helper and adds leading
        // filler.
        if (currentFindPosition <= 0 || currentFindPosition >= size) {
            return null;
        }
        return mLayoutHelperArray.get(currentFindPosition - 1);
    }

    @Nullable
    private Map<String, Object> getLayoutStyle(@NonNull AURARenderComponent renderComponent) {
        if (renderComponent.data != null
            && renderComponent.data.layout != null) {
            // The style map is passed to generatorLayoutHelper. It is null when the component has
            // no data or no layout.
            return renderComponent.data.layout.style;
        }
        return null;
    }

    /**
     * Counts each descendant at any depth for which isRenderAbleLeaf() is true. A null children
     * list counts as 0.
     */
    private int findAllRenderableChildCount(@NonNull AURARenderComponent currentRenderComponent) {
        if (currentRenderComponent.children == null) {
            return 0;
        }

        int renderableChildCount = 0;
        for (AURARenderComponent childRenderComponent : currentRenderComponent.children) {
            if (childRenderComponent.isRenderAbleLeaf()) {
                renderableChildCount++;
            }
            renderableChildCount += findAllRenderableChildCount(childRenderComponent);
        }
        return renderableChildCount;
    }

    @NonNull
    private IUMFRenderLayoutHelper<?> getDefaultRenderLayoutHelper() {
        // The registry returns null when no registered helper reports the "linear" type. Every gap
        // filler, the no-layout fallback and each divider helper depend on it.
        return mRenderLayoutHelpers.get("linear");
    }

    @Nullable
    private IUMFRenderLayoutHelper<?> getRenderLayoutHelper(@NonNull AURARenderComponent renderComponent) {
        // A component must pass its own isValidLayout() check and carry data, a layout and a
        // non-empty type before the registry is consulted.
        if (!renderComponent.isValidLayout()) {
            return null;
        }
        AURARenderComponentData renderComponentData = renderComponent.data;
        if (renderComponentData == null) {
            return null;
        }
        AURARenderComponentLayout layout = renderComponentData.layout;
        if (layout == null) {
            return null;
        }
        String type = layout.type;
        return type == null || TextUtils.isEmpty(type) ? null : mRenderLayoutHelpers.get(type);
    }
}
