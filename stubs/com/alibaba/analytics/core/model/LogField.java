/* Stand-in for the analytics SDK's LogField (outside SDK): the names of the fields of one analytics record. */
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE,
    EVENTID,
    ARG1,
    ARG2,
    ARG3,
    ARGS
}
