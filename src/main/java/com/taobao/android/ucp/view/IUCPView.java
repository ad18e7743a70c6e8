package com.taobao.android.ucp.view;

/**
 * A placement view shown at a touch spot, with the scheme it shows.
 */
public interface IUCPView {
    String getSpotId();

    String getSchemeId();
}
