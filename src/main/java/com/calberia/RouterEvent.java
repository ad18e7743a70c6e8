/*
 * Declares only a static volatile $ipChange field, with no other members.
 */
package com.calberia;

import com.android.alibaba.ip.runtime.IpChange;

public class RouterEvent {

  public static transient volatile IpChange $ipChange;

}
