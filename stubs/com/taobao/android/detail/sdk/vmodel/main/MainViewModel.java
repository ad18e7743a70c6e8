/* Stand-in for the detail SDK's main-area view model (outside SDK): the template component it renders and the page's
 * node bundle; getViewModelType is the code by which a view holder factory picks the holder (0: none). */
package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;

public class MainViewModel {
    public ComponentModel component;
    public NodeBundle nodeBundle;

    public MainViewModel(ComponentModel componentModel) {
        this(componentModel, null);
    }

    public MainViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        this.component = componentModel;
        this.nodeBundle = nodeBundle;
    }

    public int getViewModelType() {
        return 0;
    }
}
