/*
 * Picks a ResourceInteractor by device maker. A manufacturer that upper-cases to "OPPO" gets a new
 * OppoResourceInteractor, and anything else gets a new EmptyResourceInteractor.
 */
package com.taobao.android.hresource.interactors;

import com.android.alibaba.ip.runtime.IpChange;

public class ResourceInteractors {

  public static transient volatile IpChange $ipChange;

  private static final String MANUFACTURER_HUAWEI = "HUAWEI";

  private static final String MANUFACTURER_OPPO = "OPPO";

  public static ResourceInteractor create(String manufacturer) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(ResourceInteractor)ipChange.ipc$dispatch("create.(Ljava/lang/String;)Lcom/taobao/android/hresource/interactors/ResourceInteractor;",new Object[]{manufacturer});
    }else {
      // The match ignores case, so "Oppo" matches. A null manufacturer throws
      // NullPointerException.
      if (manufacturer.toUpperCase().equals(MANUFACTURER_OPPO)) {
        return new OppoResourceInteractor();
      }
      return new EmptyResourceInteractor();
    }
  }
}
