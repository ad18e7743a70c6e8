/* Stand-in for the detail kit's view holder factory (outside SDK): gives the holder that shows a main-area view model,
 * or null when the factory has none for it. */
package com.taobao.android.detail.kit.view.factory.base;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public interface IMainViewHolderFactory {
    DetailViewHolder<? extends MainViewModel> makeViewHolder(Activity context, MainViewModel viewModel);
}
