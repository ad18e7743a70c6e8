/*
 * Hands out bind, image and net services. Each typed getter asks getZyService for a numeric type,
 * which builds a new support object, runs its lazyInit under a class-wide lock and returns it. The
 * getter then casts the result to the requested interface, or returns null if it cannot. A null
 * context yields null before anything is built. The manager keeps no service between calls, so
 * every request gets a new, separately initialized instance.
 */
package com.taobao.message.zhouyi.mvvm.shell;

import android.content.Context;

import com.taobao.message.zhouyi.mvvm.service.ZyBindServiceSupport;
import com.taobao.message.zhouyi.mvvm.service.ZyImageServiceSupport;
import com.taobao.message.zhouyi.mvvm.service.ZyNetServiceSupport;
import com.taobao.message.zhouyi.mvvm.support.bind.BindService;
import com.taobao.message.zhouyi.mvvm.support.image.ImageService;
import com.taobao.message.zhouyi.mvvm.support.net.NetService;

public class ZyServiceManager {

  private static final String TAG = "ZyServiceManager";

  private static ZyServiceManager instance;

  /**
   * Creates the shared manager on the first call and returns that same object on later calls.
   */
  public static ZyServiceManager getInstance() {
    if (null == instance) {
      instance = new ZyServiceManager();
    }
    return instance;
  }

  public BindService getBindService(Context context) {
    IZyService service = getZyService(context, 1);
    // Null if the context was null or the built object does not implement BindService.
    if (null != service && service instanceof BindService) {
      return (BindService) service;
    }

    return null;
  }

  public ImageService getImageService(Context context) {
    IZyService service = getZyService(context, 2);
    if (null != service && service instanceof ImageService) {
      return (ImageService) service;
    }
    return null;
  }

  public NetService getNetService(Context context) {
    IZyService service = getZyService(context, 3);
    if (null != service && service instanceof NetService) {
      return (NetService) service;
    }
    return null;
  }

  // type: 1 = bind, 2 = image, 3 = net
  private IZyService getZyService(Context context, int type) {
    if (null == context) {
      return null;
    }
    // Locking on the class object serializes construction and lazyInit for all callers of this
    // method, so two service initializations never overlap.
    synchronized (ZyServiceManager.class) {
      IZyService service = null;
      switch (type) {
        case 1:
          service = new ZyBindServiceSupport();
          break;
        case 2:
          service = new ZyImageServiceSupport();
          break;
        case 3:
          service = new ZyNetServiceSupport();
          break;
      }
      // An unknown type leaves service null, and null is returned without any initialization.
      if (null != service) {
        service.lazyInit();
      }
      return service;
    }
  }
}
