/* Stand-in for the SDK's keep marker (outside SDK): interfaces that extend it keep their names
 * through code shrinking; it declares nothing. */
package com.alibaba.util;

public interface IKeepClassForProguard {
}
