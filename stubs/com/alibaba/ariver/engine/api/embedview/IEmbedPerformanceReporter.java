/* Stand-in for the mini-program container's IEmbedPerformanceReporter (outside SDK): receives an embedded view's
 * render times (monitoring: the container records nothing). */
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformanceReporter {
}
