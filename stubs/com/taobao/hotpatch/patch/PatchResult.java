/* Stand-in for the hot-patch runtime's load result (outside SDK): says whether a patch was applied and why not. */
package com.taobao.hotpatch.patch;

public class PatchResult {

    private final boolean success;
    private final String errorInfo;

    public PatchResult(boolean success, String errorInfo) {
        this.success = success;
        this.errorInfo = errorInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
