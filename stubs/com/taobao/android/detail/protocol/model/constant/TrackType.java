/* Stand-in for the detail SDK's tracked control kinds (outside SDK, analytics). */
package com.taobao.android.detail.protocol.model.constant;

public enum TrackType {
    BUTTON
}
