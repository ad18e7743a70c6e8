/* Stand-in for the verify-identity SDK's module result (outside SDK): the code a verification step ends with
 * ("1003" cancelled, "2003" server error, ...). */
package com.alipay.mobile.verifyidentity.data;

public class DefaultModuleResult {

    private final String code;

    public DefaultModuleResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
