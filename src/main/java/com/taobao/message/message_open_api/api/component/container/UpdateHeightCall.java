/*
 * Resizes one child component of the chat container to a height given by the caller. The chat
 * component from the open context is narrowed to an AbsComponentGroup, and its parent is asked for
 * the component whose id matches "id". The new height goes into that view's layout params, and the
 * relayout plus the completion callback are then posted through UIHandler.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

@Call(name="componentAPI.container.updateHeight")
public class UpdateHeightCall implements ICall<Void> {
    private static final String TAG = "UpdateHeightCall";

    /**
     * id : 组件id
     * height : 高度（单位px）
     */
    @Override
    public void call(String method, JSONObject params, Map<String, Object> context, IObserver<Void> result) {
        // Both "id" and "height" must be present, or the call fails at once with the
        // invalid-parameter code and no lookup happens.
        if(params.containsKey("id") && params.containsKey("height")){
            OpenContext context1 = CUtil.getOpenContextFromContext(context);
            // Only an emitted AbsComponentGroup reaches flatMap, and the id lookup runs on that
            // group's parent.
            CUtil.getChatComponent(context1, null).ofType(AbsComponentGroup.class).flatMap((Function<AbsComponentGroup, ObservableSource<IComponentized>>) group -> group.getParent().observeComponentById(params.getString("id")))
                    .subscribe(componentized -> {
                        // The height string is parsed as a Float and converted by
                        // CompatWXViewUtil.getRealPxByWidth; intValue() then drops any fraction. A
                        // non-numeric height throws here, and RxJava routes that to the error
                        // callback below.
                        componentized.getUIView().getLayoutParams().height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(Float.valueOf(params.getString("height")))).intValue();
                        // The height is only written into the layout params, so requestLayout is
                        // needed to apply it; completion is reported after that runs in the posted
                        // block.
                        UIHandler.post(() -> {
                            componentized.getUIView().requestLayout();
                            result.onComplete();
                        });
                    }, e -> {
                        MessageLog.e(TAG, e.toString());
                        // Stream failures reach the caller with the generic code "-1" and the
                        // exception text.
                        result.onError(new CallException("-1",e.toString()));
                    });
        }else{
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
        }
    }
}
