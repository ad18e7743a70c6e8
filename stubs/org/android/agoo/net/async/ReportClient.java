/* Stand-in for the push service's report upload (outside SDK; monitoring upload): the report is only logged. */
package org.android.agoo.net.async;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ReportClient {

    private final String event;

    public ReportClient(Context context, String event) {
        this.event = event;
    }

    public void postData(Map<String, String> params) {
        Log.d("ReportClient", event + " " + params);
    }
}
