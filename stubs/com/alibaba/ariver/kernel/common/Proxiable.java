/* Stand-in for the mini-program container's Proxiable (outside SDK): marks an interface that
 * RVProxy hands out. */
package com.alibaba.ariver.kernel.common;

public interface Proxiable {
}
