/*
 * Serves one incoming call: the call's wrapped parameters are unwrapped and passed to the
 * subclass's invoke. The result, the elapsed milliseconds and any flow parameters are then packed
 * into a pooled Reply. Subclasses supply only invoke and read the call from mCall.
 */
package com.taobao.aranger.core.handler.reply;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.utils.ParameterTransformer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReplyHandler implements IReplyHandler {
    public final Call mCall;

    public BaseReplyHandler(Call call) {
        mCall = call;
    }

    @Override
    public Reply handleReply() throws Exception {

        List<Integer> wrapperObjIndexes = new ArrayList<>();
        // The list is filled during unwrapping, and its entries are read back below as positions
        // in params, so objects that invoke changes at those positions are sent back.
        Object[] params = ParameterTransformer.unWrapperParameters(
                mCall.getParameterWrappers(), wrapperObjIndexes);

        long t0 = System.currentTimeMillis();
        Object resultObj = invoke(params);
        long costTime = System.currentTimeMillis() - t0;
        Reply reply = Reply.obtain().setResult(resultObj).setInvokeTime
                (costTime);
        // With no flow parameters the reply carries no wrapper array at all.
        if (!wrapperObjIndexes.isEmpty()) {
            ParameterWrapper[] parameterWrappers = new ParameterWrapper
                    [wrapperObjIndexes.size()];
            // one wrapper per flow parameter, in the order the indexes were collected
            for (int i = 0; i < wrapperObjIndexes.size(); i++) {
                parameterWrappers[i] = ParameterWrapper.obtain()
                        .setData(params[wrapperObjIndexes.get(i)]);
            }
            reply.setFlowParameterWrappers(parameterWrappers);
        }
        return reply;
    }

    public abstract Object invoke(Object[] params) throws IPCException;

}
