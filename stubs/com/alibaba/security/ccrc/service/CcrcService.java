/* Stand-in for the content-risk SDK's detection service (outside SDK): the risk engine is not part of this app, so
 * activating a service reports INIT_FAIL and a sample handed to it is not judged. */
package com.alibaba.security.ccrc.service;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.util.HashMap;
import java.util.Map;

public class CcrcService {

    private static final Map<String, CcrcService> SERVICES = new HashMap<>();

    private CcrcService() {
    }

    public static synchronized CcrcService getService(String ccrcCode) {
        CcrcService service = SERVICES.get(ccrcCode);
        if (service == null) {
            service = new CcrcService();
            SERVICES.put(ccrcCode, service);
        }
        return service;
    }

    public void activate(Config config, OnCcrcCallback callback) {
        callback.onInit(InitState.INIT_FAIL, new InitResult("risk engine not available"));
    }

    public void detect(CCRCRiskSample sample, boolean sync) {
    }

    public static class Config {

        private final String pid;

        private Config(String pid) {
            this.pid = pid;
        }

        public String getPid() {
            return pid;
        }

        public static class Builder {

            private String pid;

            public Builder setPid(String pid) {
                this.pid = pid;
                return this;
            }

            public Config build() {
                return new Config(pid);
            }
        }
    }
}
