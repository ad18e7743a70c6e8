/* Stand-in for the container view's page callback (outside SDK): a call from the page with its parameters, answered through the ResultCallback. */
package com.taobao.vessel.callback;

import com.taobao.vessel.base.ResultCallback;

import java.util.Map;

public interface VesselViewCallback {

    void viewCall(Map<String, Object> params, ResultCallback callback);
}
