/*
 * Base class for Mtop responses that hold a typed payload in data, which both getData and
 * getResult return.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseResponse<T> extends BaseOutDo {

  public T data;

  @Override
  public T getData() {
    return data;
  }

  public T getResult() {
    return data;
  }
}
