package com.taobao.cart.protocol;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
