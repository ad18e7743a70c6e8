/* Stand-in for the ad SDK's gateway task (outside SDK, ads): the request object that goes through the gateway. */
package com.taobao.alimama.net.core.task;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequestTask extends AbsNetRequestTask {
    private final IMTOPDataObject request;

    public MtopRequestTask(IMTOPDataObject request) {
        this.request = request;
    }

    public IMTOPDataObject getRequest() {
        return request;
    }
}
