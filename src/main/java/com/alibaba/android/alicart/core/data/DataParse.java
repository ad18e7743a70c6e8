/*
 * Static helpers that reshape the component list of a parsed cart context before it is rendered.
 * They can prepend a head bar and append a placeholder when only header and footer components
 * exist. They also rebuild the list so that a separator line precedes each component with a top
 * rounded corner. While rebuilding, closed banners are hidden, their subtitles are shown, and
 * closed mini banners are marked. Changes are made either in place on the context's list or by
 * setting a newly built list.
 */
package com.alibaba.android.alicart.core.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.alicart.core.event.CloseBannerSubscriber;
import com.alibaba.android.alicart.core.event.CloseMiniBannerSubscriber;
import com.alibaba.android.alicart.core.nativeview.BundleLineComponent;
import com.alibaba.android.alicart.core.nativeview.EmptyComponent;
import com.alibaba.android.alicart.core.nativeview.HeadBarComponent;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件数据解析阶段的前置处理
 */
public class DataParse {


    /**
     * 在组件列表最前面添加头部组件
     *
     * @param addFilterField   是否写入PoPlayer过滤字段
     * @param poPlayerFliterOn PoPlayer过滤字段的值
     */
    public static void addHeadCompoent(@NonNull IDMContext idmContext, boolean addFilterField, boolean poPlayerFliterOn) {
        // A null context is tolerated despite the NonNull annotation.
        if (idmContext == null) {
            return;
        }
        List<IDMComponent> components = idmContext.getComponents();
        if (components == null) {
            return;
        }
        IDMComponent idmComponent = new HeadBarComponent();
        if (addFilterField) {
            // Without addFilterField the key is not written at all, rather than being written as
            // false.
            idmComponent.getFields().put("isPoPlayerFiltering", poPlayerFliterOn);
        }
        // Index 0 places the head bar before every existing component.
        components.add(0, idmComponent);
    }


    /**
     * 重新组织组件列表
     * 1. 按圆角类型插入分隔线组件
     * 2. 处理banner与轻表头的隐藏
     */
    public static void splitAndProcessComponent(IDMContext idmContext, Context currentContext) {
        if (idmContext == null || currentContext == null) {
            return;
        }
        List<IDMComponent> components = idmContext.getComponents();
        if (components == null) {
            return;
        }
        // A new list is built because separators are inserted. For example, three components where
        // the second has cornerType top produce four entries: first, separator, second, third.
        List<IDMComponent> result = new ArrayList<>();
        for (IDMComponent c : components) {
            // Components that are null or have null fields are left out of the new list, not
            // merely left unprocessed.
            if (c == null || c.getFields() == null) {
                continue;
            }
            addBundleLine(c, result);
            // When a banner is hidden, subtitles across the whole original list are shown. This
            // includes subtitles already copied into the result, because both lists hold the same
            // objects.
            if (processBannerHidden(c, currentContext)) {
                processSubTitleShow(components);
            }
            processMiniBannerHidden(c, currentContext);
        }
        // The context's list is replaced, so any components skipped above disappear from it.
        idmContext.setComponents(result);
    }


    /**
     * 处理banner关闭逻辑，不需要展示时隐藏该组件。
     *
     * @return banner被隐藏时返回true
     */
    public static boolean processBannerHidden(IDMComponent idmComponent, Context currentContext) {
        // Only components tagged banner are considered, and the close-banner subscriber decides
        // whether they show.
        if (currentContext == null || idmComponent == null || !"banner".equals(idmComponent.getTag())) {
            return false;
        }
        if (!CloseBannerSubscriber.shouldBannerShow(currentContext, idmComponent)) {
            // The component is not removed from the list here.
            ComponentBizUtils.hideComponent(idmComponent);
            return true;
        }
        return false;
    }


    /**
     * 处理轻表头逻辑，不需要展示时标记为关闭。
     */
    public static void processMiniBannerHidden(IDMComponent idmComponent, Context currentContext) {
        if (currentContext == null || idmComponent == null || !"header".equals(idmComponent.getTag())) {
            return;
        }
        if (!CloseMiniBannerSubscriber.shouldBannerShow(currentContext, idmComponent)) {
            // The flag is stored as the string "true", not as a boolean like isPoPlayerFiltering.
            idmComponent.getFields().put("closeMiniBanner", "true");
        }
    }


    /**
     * 显示subtitle，如果banner隐藏了，就需要显示
     */
    public static void processSubTitleShow(List<IDMComponent> components) {
        if (components == null) {
            return;
        }
        for (IDMComponent c : components) {
            // Null entries and entries without fields are left untouched.
            if (c == null || c.getFields() == null) {

            } else if ("subTitle".equals(c.getTag())) {
                ComponentBizUtils.showComponent(c);
            }
        }
    }


    /**
     * 添加彩虹底边线
     *
     * @param idmComponent 需要判断的组件
     * @param renderList   实际渲染容器
     */
    public static void addBundleLine(IDMComponent idmComponent, List<IDMComponent> renderList) {
        if (idmComponent == null || renderList == null) {
            return;
        }
        // A null cornerType, or any value other than both or top such as bottom, adds no
        // separator.
        String cornerType = idmComponent.getFields().getString("cornerType");
        if ("both".equals(cornerType) || "top".equals(cornerType)) {
            // The separator goes before the component so that it sits above its top rounded
            // corner.
            renderList.add(new BundleLineComponent());
            renderList.add(idmComponent);
        } else {
            renderList.add(idmComponent);
        }
    }


    /**
     * 只有header和footer组件时，添加一个空组件。
     *
     * @return 添加了空组件时返回true
     */
    public static boolean addEmptyComponent(IDMContext idmContext) {
        if (idmContext == null) {
            return false;
        }
        List<IDMComponent> components = idmContext.getComponents();
        if (components == null) {
            return false;
        }
        boolean hasBody = false;
        for (IDMComponent component : components) {
            if (component == null) {
                continue;
            }
            // The first component whose position is neither footer nor header counts as body and
            // ends the scan.
            String position = ParseModule.getComponentPosition(component);
            if ("footer".equals(position)
                    || "header".equals(position)) {
                continue;
            } else {
                hasBody = true;
                break;
            }
        }
        if (!hasBody) {
            // The placeholder is appended at the end, after any header or footer components.
            components.add(new EmptyComponent());
            return true;
        }
        return false;
    }

    /**
     * 是否为新版购物车
     */
    private static boolean isNewCart(IDMContext idmContext) {
        try {
            // A missing global or controlParas object lands in the catch and yields false, and
            // getBooleanValue gives false when the newCart key is absent.
            JSONObject controlParas = idmContext.getGlobal().getJSONObject("controlParas");
            return controlParas.getBooleanValue("newCart");
        } catch (Throwable throwable) {

        }
        return false;
    }
}
