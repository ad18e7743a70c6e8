package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;

import java.util.ArrayList;

/**
 * The picture gallery at the top of the page: the item's pictures, taken from its item node.
 */
public class PicGalleryViewModel extends MainViewModel {
    public static final int VIEW_TYPE = 30001;

    public ArrayList<String> images = new ArrayList<String>();

    public PicGalleryViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
        if (nodeBundle != null && nodeBundle.itemNode != null && nodeBundle.itemNode.images != null) {
            images.addAll(nodeBundle.itemNode.images);
        }
    }

    @Override
    public int getViewModelType() {
        return VIEW_TYPE;
    }
}
