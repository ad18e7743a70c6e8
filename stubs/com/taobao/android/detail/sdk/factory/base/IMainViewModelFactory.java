/* Stand-in for the detail SDK's view model factory (outside SDK): gives the main-area view model of a template
 * component, or null when the factory has none for it. */
package com.taobao.android.detail.sdk.factory.base;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public interface IMainViewModelFactory {
    MainViewModel make(ComponentModel componentModel, NodeBundle nodeBundle);
}
