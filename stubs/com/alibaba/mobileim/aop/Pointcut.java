/* Stand-in for the IM SDK's UI customisation point (outside SDK): handed to the customisation
 * classes the app registers; carries nothing here. */
package com.alibaba.mobileim.aop;

public class Pointcut {
}
