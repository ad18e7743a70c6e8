/* Stand-in for the mini-app kit's RetryCache (outside SDK): how many times the error page may still retry opening
 * the app. */
package com.alibaba.triver.kit.api.model;

public class RetryCache {
    public int retryTime;
}
