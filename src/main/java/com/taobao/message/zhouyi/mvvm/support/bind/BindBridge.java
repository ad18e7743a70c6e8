/*
 * Sets up the data-binding MVVM library once: it hands the library the application and installs a
 * ZyImageAdapter, so bound images load through the image service.
 */
package com.taobao.message.zhouyi.mvvm.support.bind;

import com.taobao.message.zhouyi.databinding.MVVM;
import com.taobao.message.zhouyi.mvvm.support.image.ZyImageAdapter;
import com.taobao.message.zhouyi.util.AppUtil;

/**
 * 接管数据绑定库的初始化
 */
public class BindBridge {

  private static boolean isInit = false;

  public static synchronized void ensureInit() {
    if (isInit) {
      return;
    }
    isInit = true;
    MVVM.setApplication(AppUtil.getApplication());
    MVVM.instance().setImageAdapter(new ZyImageAdapter());
  }
}
