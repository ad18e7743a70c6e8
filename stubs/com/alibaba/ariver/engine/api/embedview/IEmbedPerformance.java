/* Stand-in for the mini-program container's IEmbedPerformance (outside SDK): an embedded view that takes a
 * reporter for its render times. */
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformance {
    void setPerformanceReporter(IEmbedPerformanceReporter reporter);
}
