/*
 * Runs one event type from its fields and reports the outcome through the completion block.
 */
package telnenor.com.unweventparse.interfaces;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

public interface IExecr {
    void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock);
}
