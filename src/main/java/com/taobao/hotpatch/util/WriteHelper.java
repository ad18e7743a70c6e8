package com.taobao.hotpatch.util;

import com.taobao.hotpatch.patch.IPatch;

/**
 * The base of a patch whose methods PatchParser hangs on the methods they name (@before, @after, @replace).
 * While a patch method runs, mInstance is the object of the hooked call and the result so far is given;
 * the patch method may end the call early with its own result, or hand new arguments on.
 */
public class WriteHelper implements IPatch {
    public Object mInstance;
    private boolean mNeedParse = true;
    private Object mResult;
    private boolean mEarlyReturn;
    private boolean mSetArgs;
    private Object[] mArgs;

    public boolean isNeed_parse() {
        return mNeedParse;
    }

    public void setNeed_parse(boolean needParse) {
        mNeedParse = needParse;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        mResult = result;
    }

    public boolean isEarlyReturn() {
        return mEarlyReturn;
    }

    public void setEarlyReturn(boolean earlyReturn) {
        mEarlyReturn = earlyReturn;
    }

    public boolean isSetArgs() {
        return mSetArgs;
    }

    public void setSetArgs(boolean setArgs) {
        mSetArgs = setArgs;
    }

    public Object[] getArgs() {
        return mArgs;
    }

    /** New arguments for the hooked call. */
    public void setArgs(Object[] args) {
        mArgs = args;
        mSetArgs = true;
    }
}
