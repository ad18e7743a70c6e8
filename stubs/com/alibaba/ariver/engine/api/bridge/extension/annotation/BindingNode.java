/* Stand-in for the mini-program container's BindingNode annotation (outside SDK): marks the parameter of a
 * bridge method that gets the node (App or Page) the call came from. */
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import com.alibaba.ariver.kernel.api.node.Node;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingNode {
    Class<? extends Node> value();
}
