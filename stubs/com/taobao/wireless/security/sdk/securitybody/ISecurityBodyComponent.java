/*
 * Stand-in for the security guard's security-body component (outside SDK): the risk-control token ("wua")
 * added to requests. SecurityGuardManager hands out a local implementation.
 */
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {

    boolean initSecurityBody(String appKey);

    String getSecurityBodyData(String timestamp);

    String getSecurityBodyDataEx(String timestamp, String appKey, int env);
}
