/* Stand-in for the business error reporting SDK's AggregationType (outside SDK): how reports are grouped. */
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT,
    STACK
}
