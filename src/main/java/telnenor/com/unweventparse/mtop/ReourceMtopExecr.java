/*
 * Factory that hands the given params and completion block to a new ResourceMtopRealExecr for each
 * call.
 */
package telnenor.com.unweventparse.mtop;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

import com.alibaba.fastjson.JSONObject;

public class ReourceMtopExecr extends MtopExecr {


    @Override
    public MtopRealExecer getExecr(JSONObject params, UNWEventTaskCompletionBlock taskCompletionBlock) {
        return new ResourceMtopRealExecr(params,taskCompletionBlock);
    }
}
