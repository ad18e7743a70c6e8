/* Stand-in for the mini-program container's GoBackCallback (outside SDK): told whether a back or close step was
 * carried out. */
package com.alibaba.ariver.engine.api.bridge.model;

public interface GoBackCallback {
    void afterProcess(boolean processed);
}
