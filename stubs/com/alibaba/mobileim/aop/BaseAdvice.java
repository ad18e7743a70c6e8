/* Stand-in for the IM SDK's customisation base (outside SDK): the app's UI and behaviour
 * customisations extend it and get the customisation point they were bound to. */
package com.alibaba.mobileim.aop;

public class BaseAdvice implements Advice {

    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}
