/*
 * Mutable settings record for associating input on one chat target, filled by remote config and by
 * stored config. isEnable gates suggestion requests. requestInterval added to lastRequestTime
 * gives the moment after which a stored copy is treated as stale and fetched again. identifierType
 * and extra are plain carried values with no logic here.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

import com.android.alibaba.ip.runtime.IpChange;

public class MPAssociationInputConfig {
  /**
   * When set, every getter and setter forwards to ipc$dispatch instead of touching the field.
   */
  public static transient volatile IpChange $ipChange;
  private String targetId;

  public String getTargetId() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("getTargetId.()Ljava/lang/String;",new Object[]{this});
    }
    return targetId;
  }

  public void setTargetId(String targetId) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setTargetId.(Ljava/lang/String;)V",new Object[]{this,targetId});
      return;
    }
    this.targetId = targetId;
  }

  /**
   * When a cached config for a target has this false, MPAssociationInputModel.requestDataRemote
   * skips the suggestion request; a new instance starts false.
   */
  private boolean isEnable;
  public boolean isEnable() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (Boolean) change.ipc$dispatch("isEnable.()Z",new Object[]{this});
    }
    return isEnable;
  }

  public void setEnable(boolean enable) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setEnable.(Z)V",new Object[]{this,new Boolean(enable)});
      return;
    }
    isEnable = enable;
  }

  /**
   * Must use the same time unit as lastRequestTime and the time provider's timestamp, since the
   * three are compared directly; for example last 1000 plus interval 500 stays fresh up to
   * timestamp 1500 inclusive.
   */
  private int requestInterval;
  public int getRequestInterval() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      // The dispatch returns a boxed object, so it is unboxed through Number rather than cast to a
      // primitive.
      return ((Number) change.ipc$dispatch("getRequestInterval.()I",new Object[]{this})).intValue();
    }
    return requestInterval;
  }

  public void setRequestInterval(int requestInterval) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setRequestInterval.(I)V",new Object[]{this,new Integer(requestInterval)});
      return;
    }
    this.requestInterval = requestInterval;
  }

  /**
   * Time of the last remote fetch, on the same scale as the current timestamp it is compared
   * against.
   */
  private long lastRequestTime;
  public long getLastRequestTime() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return ((Number) change.ipc$dispatch("getLastRequestTime.()J",new Object[]{this})).longValue();
    }
    return lastRequestTime;
  }

  public void setLastRequestTime(long lastRequestTime) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setLastRequestTime.(J)V",new Object[]{this,new Long(lastRequestTime)});
      return;
    }
    this.lastRequestTime = lastRequestTime;
  }

  private  String identifierType;
  public String getIdentifierType() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("getIdentifierType.()Ljava/lang/String;",new Object[]{this});
    }
    return identifierType;
  }

  public void setIdentifierType(String identifierType) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setIdentifierType.(Ljava/lang/String;)V",new Object[]{this,identifierType});
      return;
    }
    this.identifierType = identifierType;
  }

  /**
   * Starts as an empty string rather than null, though setExtra can still store null.
   */
  private String extra = "";
  public String getExtra() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("getExtra.()Ljava/lang/String;",new Object[]{this});
    }
    return extra;
  }

  public void setExtra(String extra) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setExtra.(Ljava/lang/String;)V",new Object[]{this,extra});
      return;
    }
    this.extra = extra;
  }
}
