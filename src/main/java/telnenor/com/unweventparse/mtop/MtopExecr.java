package telnenor.com.unweventparse.mtop;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unweventparse.interfaces.IExecr;

/**
 * The "mtop" event: sends the gateway request that the fields describe ("api", "v", "data",
 * "needEcodeSign", "needWua", "isUsePost"; the flags are "1" for on) and hands the answer's JSON to the
 * completion block.
 */
public class MtopExecr implements IExecr {

    @Override
    public void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock) {
        getExecr(fields, completionBlock).exec();
    }

    /**
     * The request that runs one event; subclasses give their own.
     */
    public MtopRealExecer getExecr(JSONObject params, UNWEventTaskCompletionBlock taskCompletionBlock) {
        return new MtopRealExecer(params, taskCompletionBlock);
    }
}
