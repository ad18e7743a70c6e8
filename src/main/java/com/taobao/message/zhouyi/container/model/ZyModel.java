/*
 * Holds the view state for one container: the context it was built from, the current weex model,
 * and observable placeholder data and visibility. Both setPlaceholderData overloads read the weex
 * bundle url and data from a weex-typed context. They replace zyWeexModel only when the url is
 * new, publishing it with the placeholder layout and making the placeholder visible. sendWeexEvent
 * then pushes an event name and payload into whichever weex model is current.
 */
package com.taobao.message.zhouyi.container.model;

import android.text.TextUtils;

import com.taobao.etao.R;
import com.taobao.message.zhouyi.container.fragment.ZyFragmentContext;
import com.taobao.message.zhouyi.container.view.ZyWeexViewContext;
import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.Map;

/**
 * 具体类型的container 对应的viewmodel
 */
public class ZyModel {
    public static final String PLACEHOLDER_LAYOUT_NAME = "placeholderLayout";

    // {@link ZyFragmentContext}，真正的容器信息映射实体，具体业务使用指定
    public ZyFragmentContext zyContect;
    public ZyWeexViewContext zyWeexViewContext;

    // 当前weex容器对应的model
    public ZyWeexModel zyWeexModel;

    /**
     * Observable binding of the current weex model, together with the placeholder layout id stored
     * under PLACEHOLDER_LAYOUT_NAME.
     */
    public OBField<ViewModelPOJO> placeholderData = new OBField<>();
    public OBField<Boolean> placeholderVisibility = new OBField<>();

    /**
     * 根据容器信息创建占位容器，目前只支持weex
     * 同一bundleUrl不会重复创建
     *
     * @return 是否新建了容器
     */
    public boolean setPlaceholderData(ZyFragmentContext zyContext) {
        // The context is stored before the null check, so passing null clears it and returns false
        // while the existing weex model stays.
        this.zyContect = zyContext;
        if (this.zyContect == null) {
            return false;
        }

        String bundleUrl = "";
        String weexData = "";
        // Any other type, or a null data map, creates nothing and returns false.
        if ("weex".equals(this.zyContect.zyType) && this.zyContect.zyData != null) {
            if (this.zyContect.zyData.containsKey("weex_bundle_url")) {
                // String.valueOf turns a value of any type into text, and a key mapped to null
                // yields the text null.
                bundleUrl = String.valueOf(this.zyContect.zyData.get("weex_bundle_url"));
            }
            if (this.zyContect.zyData.containsKey("weexData")) {
                weexData = String.valueOf(this.zyContect.zyData.get("weexData"));
            }

            if (!TextUtils.isEmpty(bundleUrl)) {
                // Example: the first call with url A builds a model and returns true. A second
                // call with A returns false and keeps the existing model and page name. A call
                // with url B replaces the model and returns true.
                if (zyWeexModel == null || TextUtils.isEmpty(zyWeexModel.weexBundleUrl.get()) || !zyWeexModel.weexBundleUrl.get().equals(bundleUrl)) {
                    this.zyWeexModel = new ZyWeexModel();
                    this.placeholderData.set(POJOBuilder.build(this.zyWeexModel).addField(PLACEHOLDER_LAYOUT_NAME, R.layout.a67));
                    this.placeholderVisibility.set(true);
                    // 拼接时间生成唯一的page名
                    this.zyWeexModel.weexPage.set(PLACEHOLDER_LAYOUT_NAME + System.currentTimeMillis());
                    // weexData stays empty when the map has no weexData key.
                    this.zyWeexModel.weexData.set(weexData);
                    this.zyWeexModel.weexBundleUrl.set(bundleUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Follows the same rules as the fragment overload but stores the context in zyWeexViewContext.
     * Both overloads compare against the same zyWeexModel, so a url already built through one is
     * not rebuilt through the other.
     */
    public boolean setPlaceholderData(ZyWeexViewContext zyWeexViewContext) {
        this.zyWeexViewContext = zyWeexViewContext;
        if (this.zyWeexViewContext == null) {
            return false;
        }

        String bundleUrl = "";
        String weexData = "";
        if ("weex".equals(this.zyWeexViewContext.zyType) && this.zyWeexViewContext.zyData != null) {
            if (this.zyWeexViewContext.zyData.containsKey("weex_bundle_url")) {
                bundleUrl = String.valueOf(this.zyWeexViewContext.zyData.get("weex_bundle_url"));
            }
            if (this.zyWeexViewContext.zyData.containsKey("weexData")) {
                weexData = String.valueOf(this.zyWeexViewContext.zyData.get("weexData"));
            }

            if (!TextUtils.isEmpty(bundleUrl)) {
                if (zyWeexModel == null || TextUtils.isEmpty(zyWeexModel.weexBundleUrl.get()) || !zyWeexModel.weexBundleUrl.get().equals(bundleUrl)) {
                    this.zyWeexModel = new ZyWeexModel();
                    this.placeholderData.set(POJOBuilder.build(this.zyWeexModel).addField(PLACEHOLDER_LAYOUT_NAME, R.layout.a67));
                    this.placeholderVisibility.set(true);
                    // 拼接时间生成唯一的page名
                    this.zyWeexModel.weexPage.set(PLACEHOLDER_LAYOUT_NAME + System.currentTimeMillis());
                    this.zyWeexModel.weexData.set(weexData);
                    this.zyWeexModel.weexBundleUrl.set(bundleUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 向当前weex实例发送全局事件
     *
     * @param eventName 目前仅仅支持发送global
     * @param data 参数
     */
    public void sendWeexEvent(String eventName, Map<String, Object> data) {
        // Does nothing until a placeholder has created zyWeexModel; each call overwrites the
        // previous name and payload on that model.
        if (zyWeexModel != null) {
            zyWeexModel.weexGlobalEventName.set(eventName);
            zyWeexModel.weexUpdata.set(data);
        }
    }
}
