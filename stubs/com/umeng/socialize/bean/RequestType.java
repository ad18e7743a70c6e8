/* Stand-in for the older social share SDK's service kind (outside SDK). */
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL,
    ANALYTICS
}
