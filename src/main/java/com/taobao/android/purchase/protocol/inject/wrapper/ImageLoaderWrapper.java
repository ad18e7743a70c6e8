/*
 * Static facade over an injected ImageManager for loading images into views. A single instance,
 * made lazily by ImageLoaderHolder, has its imageManager filled by InjectEngine in the
 * constructor; the sized loadImage builds an ImageOption and derives a fixed-width or fixed-height
 * flag from the view's layout params, while the unsized one passes only the URL. Both do nothing
 * when the manager yields null.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

public class ImageLoaderWrapper {

  public static transient volatile IpChange $ipChange;

  @ExternalInject
  public Lazy<ImageManager> imageManager;

  private ImageLoaderWrapper() {
    InjectEngine.inject(this);
  }

  private static ImageLoaderWrapper getInstance() {
    IpChange ipChange = $ipChange;
    return (ipChange instanceof IpChange) ? (ImageLoaderWrapper)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/purchase/protocol/inject/wrapper/ImageLoaderWrapper;", new Object[0]) : ImageLoaderHolder.instance;
  }

  public static void loadImage(String url, int width, int height, ImageView aliImageView) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("loadImage.(Ljava/lang/String;IILandroid/widget/ImageView;)V", new Object[]{url, new Integer(width), new Integer(height), aliImageView});
      return;
    }
    getInstance().iLoadImage(url, width, height, aliImageView);
  }

  public static void loadImage(String url, ImageView aliImageView) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("loadImage.(Ljava/lang/String;Landroid/widget/ImageView;)V", new Object[]{url, aliImageView});
      return;
    }
    ImageManager manager = getInstance().imageManager.get();
    if (manager != null) {
      // The view is cast to AliImageView, here and in iLoadImage, so callers must pass that type
      // or the call fails with ClassCastException.
      manager.loadImage(url, (AliImageView)aliImageView);
    }
  }

  public static void clear() {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("clear.()V", new Object[0]);
      return;
    }
    getInstance().iClear();
  }

  private void iLoadImage(String url, int width, int height, ImageView aliImageView) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("iLoadImage.(Ljava/lang/String;IILandroid/widget/ImageView;)V", new Object[]{this, url, new Integer(width), new Integer(height), aliImageView});
      return;
    }
    if (imageManager.get() != null) {
      ImageOption option = new ImageOption.ImageOptionBuilder().setBizId(24).setWidth(width).setHeight(height).build();
      ViewGroup.LayoutParams lp = aliImageView.getLayoutParams();
      // A view that wraps one side and has a positive size on the other gets that other side
      // marked fixed: width WRAP_CONTENT with height 120 sets isFixHeight, height WRAP_CONTENT
      // with width 200 sets isFixWidth; MATCH_PARENT or wrapping on both sides sets neither, and
      // null params skip the check.
      if (lp != null) {
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && lp.height > 0) {
          option.isFixHeight = true;
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && lp.width > 0) {
          option.isFixWidth = true;
        }
      }

      imageManager.get().loadImage(url, (AliImageView)aliImageView, option);
    }
  }

  private void iClear() {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("iClear.()V", new Object[]{this});
    }
  }

  /**
   * The instance is created when this class is first initialized, which happens on the first
   * getInstance call, and the JVM runs that initialization only once.
   */
  public static class ImageLoaderHolder {

    public static transient volatile IpChange $ipChange;

    public static final ImageLoaderWrapper instance = new ImageLoaderWrapper();

    private ImageLoaderHolder() {}
  }
}
