/* Stand-in for the content-risk SDK's risk sample (outside SDK): a piece of user data, with its id, handed to a
 * detection service. */
package com.alibaba.security.wukong.model;

import com.alibaba.security.ccrc.service.CcrcService;

public class CCRCRiskSample {

    private final String pid;

    public CCRCRiskSample(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void detect(CcrcService service, boolean sync) {
        service.detect(this, sync);
    }
}
