/* Stand-in for the unw event engine's executor interface (outside SDK): runs one action of a type with its
   fields and reports to the completion block (which may be null). */
package telnenor.com.unweventparse.interfaces;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;

public interface IExecr {
    void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock);
}
