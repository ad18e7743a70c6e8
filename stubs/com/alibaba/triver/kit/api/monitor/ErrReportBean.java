/* Stand-in for the mini-app kit's ErrReportBean (outside SDK): one error a mini app reports: its type, the code it
 * is grouped under, its detail, and extra arguments. */
package com.alibaba.triver.kit.api.monitor;

import java.util.HashMap;
import java.util.Map;

public class ErrReportBean {
    public String errorType;
    public String errorAggregationCode;
    public String errorDetail;
    public Map<String, String> args = new HashMap<>();
}
