package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * A map of an SDK that shows its own my-location button.
 */
public interface IMyLocationContainer {

    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListener listener);

    interface IOnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
