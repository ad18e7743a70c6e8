/*
 * Holds one CombinedElement so that observer subclasses receive it through a separate parameter
 * type.
 */
package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;

public class TBMsgCombinedElement {
    private CombinedElement element;

    public TBMsgCombinedElement(CombinedElement element) {
        this.element = element;
    }

    public CombinedElement getElement() {
        return element;
    }
}
