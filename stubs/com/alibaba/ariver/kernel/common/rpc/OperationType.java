/* Stand-in for the mini-program container's RPC operation type (outside SDK): the gateway API name that a method
 * of an RPC facade calls. */
package com.alibaba.ariver.kernel.common.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationType {
    String value();
}
