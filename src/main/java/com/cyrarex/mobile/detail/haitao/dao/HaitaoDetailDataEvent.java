/*
 * Event pairing a parsed HaiTaoDetailResult with a flag telling whether the request status was OK.
 */
package com.cyrarex.mobile.detail.haitao.dao;

public class HaitaoDetailDataEvent {

  public boolean isStatusOk;
  public HaiTaoDetailResult detailResult;

  public HaitaoDetailDataEvent(boolean isStatusOk, HaiTaoDetailResult detailResult) {
    this.isStatusOk = isStatusOk;
    this.detailResult = detailResult;
  }
}
