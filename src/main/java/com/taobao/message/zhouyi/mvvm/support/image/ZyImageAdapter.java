/*
 * Adapts the data-binding library's image callbacks to the image service. The constructor fetches
 * a service from ZyServiceManager using the application context, and both bindImage overloads
 * forward their arguments to it unchanged.
 */
package com.taobao.message.zhouyi.mvvm.support.image;

import android.widget.ImageView;

import com.taobao.message.zhouyi.databinding.image.DataBindingImageAdapter;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.util.AppUtil;

import java.util.HashMap;

/**
 * implements DataBindingImageAdapter
 */
public class ZyImageAdapter implements DataBindingImageAdapter {

  private ImageService imageService;

  public ZyImageAdapter() {
    // In a new object the field is always null here, so the lookup runs once per adapter.
    if (null == imageService) {
      imageService = ZyServiceManager.getInstance().getImageService(AppUtil.getApplication());
    }
  }

  @Override
  public void bindImage(ImageView view, String url, int width, int height) {
    // If no service was obtained, image binding is silently skipped.
    if (null != imageService) {
      imageService.bindImage(view, url, width, height);
    }
  }

  @Override
  public void bindImage(ImageView view, String url, int width, int height, int placeholder,
                        HashMap<String, String> options) {
    if (null != imageService) {
      imageService.bindImage(view, url, width, height, placeholder, options);
    }
  }
}
