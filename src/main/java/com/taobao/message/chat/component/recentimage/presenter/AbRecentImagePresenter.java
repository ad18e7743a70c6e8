/*
 * Turns a click on the recent image popup into an image send. handleEvent consumes
 * "EVENT_RECENT_IMAGE_CLICK" and passes the path in strArg0 to sendRencentImage. That method
 * checks the file with MediaChecker and sends it as one image through the MessageSender built from
 * the constructor arguments. Every outcome, whether sent, empty or rejected, ends by hiding the
 * popup. Subclasses supply checkRecentImage to find an image to offer.
 */
package com.taobao.message.chat.component.recentimage.presenter;

import android.text.TextUtils;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.mediapick.view.MediaChecker;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbRecentImagePresenter extends BaseReactPresenter<RecentImageViewContract.State> {
  private AbRecentImageView mImageView;
  /**
   * Built once per presenter from the business type, identifier, empId and credential passed to
   * the constructor.
   */
  private MessageSender mMessageSender;

  public AbRecentImagePresenter(AbRecentImageView recentImageView, int bizType, String identifier, String empId, String credential) {
    mImageView = recentImageView;
    mMessageSender = new MessageSender(bizType,identifier,empId,credential);
  }

  public abstract void checkRecentImage();

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    if(TextUtils.equals(event.name, "EVENT_RECENT_IMAGE_CLICK")){
      sendRencentImage(event);
      // Returning true consumes the click, so super.handleEvent never sees it.
      return true;
    }
    return super.handleEvent(event);
  }

  private void sendRencentImage(BubbleEvent<?> events){
    // An empty or null path sends nothing but still closes the popup.
    if(TextUtils.isEmpty(events.strArg0)){
      mImageView.hidePopupPhotoWindow();
      return;
    }
    ImageItem imageItem = new ImageItem();
    imageItem.setThumbnailPath(events.strArg0);
    imageItem.setImagePath(events.strArg0);
    // The limits are 10 MiB (10,485,760 bytes) and 25 MiB (26,214,400 bytes); MediaChecker decides
    // which one applies.
    MediaChecker mediaChecker = new MediaChecker(10L * 1024 * 1024,25L * 1024 * 1024);
    boolean result = mediaChecker.check(Env.getApplication(),imageItem);
    if(!result){
      mImageView.hidePopupPhotoWindow();
      return;
    }
    List<ImageItem> imageItems = new ArrayList<>();
    imageItems.add(imageItem);
    // The list holds exactly one item.
    mMessageSender.sendImageAndVideo(imageItems,true);
    mImageView.hidePopupPhotoWindow();
  }


}
