/*
 * Logs the "popup" event's fields and reports a null result with the error "popup not shown";
 * nothing is displayed here.
 */
package telnenor.com.unweventparse.popup;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unweventparse.interfaces.IExecr;

public class PopUpExecer implements IExecr {
    public static final String TYPE = "popup";

    @Override
    public void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock) {
        UNWLog.message(TYPE, String.valueOf(fields));
        if (completionBlock != null) {
            completionBlock.onEventTaskCompletion(TYPE, null, "popup not shown");
        }
    }
}
