package com.taobao.monitor.procedure;

import com.taobao.etao.R;

/**
 * Tags the performance monitor reads from views: a view tagged under APM_VIEW_TOKEN with "valid_view" or
 * "invalid_view" counts (or does not count) as content without its children being looked at.
 */
public class ViewToken {

    /** The view tag key (an id resource, as View.setTag(int, Object) asks). */
    public static final int APM_VIEW_TOKEN = R.id.apm_view_token;

    public static final String VALID_VIEW = "valid_view";
    public static final String INVALID_VIEW = "invalid_view";
}
