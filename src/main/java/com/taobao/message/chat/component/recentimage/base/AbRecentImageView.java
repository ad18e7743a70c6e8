package com.taobao.message.chat.component.recentimage.base;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.container.common.mvp.BaseReactView;

/**
 * Base view for the recent image state; subclasses supply hidePopupPhotoWindow, which the
 * presenter calls to close the popup.
 */
public abstract class AbRecentImageView extends BaseReactView<RecentImageViewContract.State> {

  public abstract void hidePopupPhotoWindow();

}
