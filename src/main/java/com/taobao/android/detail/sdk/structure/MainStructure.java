package com.taobao.android.detail.sdk.structure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.factory.manager.ViewModelFactoryManager;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.NodeBundleWrapper;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.main.PicGalleryViewModel;

import java.util.ArrayList;

/**
 * The main area of the detail page built from the answer: its nodes, and the view models of the components that
 * the answer's "layout" lists, in order. A component gets its model from the registered factories; the picture
 * gallery ("picGallery") is the SDK's own. A component no factory knows is left out.
 */
public class MainStructure {
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_PIC_GALLERY = "picGallery";

    public NodeBundleWrapper nodeBundleWrapper;
    public ArrayList<MainViewModel> contents = new ArrayList<MainViewModel>();

    public MainStructure(JSONObject data) {
        NodeBundle nodeBundle = new NodeBundle(data);
        nodeBundleWrapper = new NodeBundleWrapper(nodeBundle);
        JSONArray layout = data == null ? null : data.getJSONArray(KEY_LAYOUT);
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.size(); i++) {
            ComponentModel component = new ComponentModel(layout.getJSONObject(i));
            MainViewModel model = ViewModelFactoryManager.getInstance().make(component, nodeBundle);
            if (model == null && KEY_PIC_GALLERY.equals(component.key)) {
                model = new PicGalleryViewModel(component, nodeBundle);
            }
            if (model != null) {
                contents.add(model);
            }
        }
    }
}
