/* Stand-in for the content-risk SDK's activation result (outside SDK): why an activation ended as it did. */
package com.alibaba.security.ccrc.model;

public class InitResult {

    private final String message;

    public InitResult(String message) {
        this.message = message;
    }
}
