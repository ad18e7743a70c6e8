/*
 * Bundles an error code, a message and a VesselType tag into one mutable value; fields are public,
 * so callers may set them directly or through the constructor.
 */
package com.taobao.vessel.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.utils.VesselType;

public class VesselError {

  public static transient volatile IpChange $ipChange;

  /**
   * Leaves all three fields null until a caller assigns them.
   */
  public VesselError() {}
  public VesselError(String errorCode, String errorMsg, VesselType type) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
    this.type = type;
  }

  public String errorCode;

  public String errorMsg;

  public VesselType type;
}
