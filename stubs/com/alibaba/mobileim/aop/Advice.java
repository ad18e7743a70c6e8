/* Stand-in for the IM SDK's customisation marker (outside SDK): the interfaces of the hooks an app
 * can bind at a customisation point extend it; it declares nothing. */
package com.alibaba.mobileim.aop;

public interface Advice {
}
