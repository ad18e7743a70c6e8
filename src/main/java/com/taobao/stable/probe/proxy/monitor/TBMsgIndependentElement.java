/*
 * Holds one IndependentElement so observer subclasses receive it through a separate overload
 * instead of the SDK one.
 */
package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public class TBMsgIndependentElement{
    private IndependentElement element;
    public TBMsgIndependentElement(IndependentElement element){
        this.element = element;
    }

    public IndependentElement getElement() {
        return element;
    }
}
