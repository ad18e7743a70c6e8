/*
 * Requires three pieces in sequence: a SecurityGuardManager under either of two packages,
 * ISecurityBodyPageTrack, and IAVMPSoftCertComponent. The first missing piece ends detection with
 * FAIL_EMPTY and a message specific to that piece; if all of them load, the code is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class SecurityGuardDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
        } catch (Throwable e) {
            // The second package is tried only after the first fails, so either one is enough to
            // pass this step.
            try {
                Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            } catch (Throwable e1) {
                result.code = "FAIL_EMPTY";
                result.message = "无线保镖未接入";
                return;
            }
        }
        try {
            Class.forName("com.alibaba.wireless.security.open.securitybodysdk.ISecurityBodyPageTrack");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "核身SDK未接入";
            return;
        }
        try {
            Class.forName("com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "avmp未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.CORESDK;
        return result;
    }
}
