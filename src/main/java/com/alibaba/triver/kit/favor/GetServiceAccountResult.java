package com.alibaba.triver.kit.favor;

import java.io.Serializable;

/**
 * A mini app's service account: the name its pushed messages come under.
 */
public class GetServiceAccountResult implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
