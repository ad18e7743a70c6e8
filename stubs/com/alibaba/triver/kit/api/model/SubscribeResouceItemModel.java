/* Stand-in for the mini-app kit's subscription resource item (outside SDK): one resource of a subscription domain and
 * whether the user accepted it. */
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class SubscribeResouceItemModel implements Serializable {
    private String name;
    private String resourceKey;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
