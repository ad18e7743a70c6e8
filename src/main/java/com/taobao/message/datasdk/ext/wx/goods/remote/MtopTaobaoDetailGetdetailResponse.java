/*
 * Response wrapper for a detail lookup through the Mtop SDK, holding the parsed payload that
 * getData returns.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoDetailGetdetailResponse extends BaseOutDo {

  private MtopTaobaoDetailGetdetailResponseData data;

  @Override
  public MtopTaobaoDetailGetdetailResponseData getData() {
    return this.data;
  }

  public void setData(MtopTaobaoDetailGetdetailResponseData data) {
    this.data = data;
  }

}
