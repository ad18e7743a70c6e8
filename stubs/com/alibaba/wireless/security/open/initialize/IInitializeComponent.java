/* Stand-in for the security-guard SDK's IInitializeComponent (outside SDK): the component whose presence tells that
 * the security guard was set up. */
package com.alibaba.wireless.security.open.initialize;

public interface IInitializeComponent {
}
