/*
 * Untyped Mtop response whose payload is a HashMap.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import java.util.HashMap;
import java.util.Map;

public class MtopResponseData extends BaseResponse<HashMap> {

  public void setData(HashMap data) {
    this.data = data;
  }

  /**
   * Returns the payload's "result" entry, else its "model" entry, else the whole map. For example,
   * {model: m} yields m, and null data yields null because instanceof fails.
   */
  public Object getModel() {
    if (data instanceof Map) {
      Object model = data.get("result");
      if (null != model) {
        return model;
      } else {
        model = data.get("model");
        if (null != model) {
          return model;
        } else {
          return data;
        }
      }
    } else {
      return data;
    }
  }
}
