/* Stand-in for the log service SDK's post request (outside SDK): project, store and logs. */
package com.taobao.taobao.message.monitor.upload.sls.request;

import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup;

public class PostLogRequest {
    public final String project;
    public final String logStoreName;
    public final LogGroup logGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        this.project = project;
        this.logStoreName = logStoreName;
        this.logGroup = logGroup;
    }
}
