package com.taobao.android.detail.sdk.vmodel.bottombar;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.List;

/**
 * The detail page's bottom bar: its widgets (icons, favourite, buttons) from left to right.
 */
public class BottomBarViewModel extends MainViewModel {
    public List<BottomBarWgtViewModel> widgetViewModels;

    public BottomBarViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
    }
}
