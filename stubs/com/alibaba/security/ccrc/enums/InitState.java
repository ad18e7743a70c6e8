/* Stand-in for the content-risk SDK's activation states (outside SDK). */
package com.alibaba.security.ccrc.enums;

public enum InitState {
    INIT_SUCCESS,
    INITED,
    INIT_FAIL
}
