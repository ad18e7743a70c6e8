/* Stand-in for the verify-identity SDK's module (outside SDK): one verification step of a verify flow, named by the
 * flow's verify id, its token and the module's name. */
package com.alipay.mobile.verifyidentity.module;

public class MicroModule {

    private final String verifyId;
    private final String token;
    private final String moduleName;

    public MicroModule(String verifyId, String token, String moduleName) {
        this.verifyId = verifyId;
        this.token = token;
        this.moduleName = moduleName;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public String getToken() {
        return token;
    }

    public String getModuleName() {
        return moduleName;
    }
}
