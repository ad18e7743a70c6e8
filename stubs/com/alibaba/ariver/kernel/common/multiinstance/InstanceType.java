/* Stand-in for the mini-program container's InstanceType (outside SDK): which host instance a mini app runs in. */
package com.alibaba.ariver.kernel.common.multiinstance;

public enum InstanceType {
    ALIPAY("alipay"),
    TAOBAO("taobao"),
    DEFAULT("default");

    private final String mValue;

    InstanceType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
