/*
 * Runs a message search for one identity through the data SDK facade's message service and returns
 * the hits as MessageFts items. Batches delivered to onData are converted and gathered in a list
 * owned by the anonymous callback. That list is handed to the caller in a single onData call,
 * followed by onComplete. Errors are forwarded to the caller and logged.
 */
package com.taobao.message.search.engine.source;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.util.MessageFtsConvertUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.List;

public class NewBaseChannelMessageSearchSourceImpl implements IMessageChannelSearchSource {

    private String mIdentity;
    private String mIdentityType;
    /**
     * Passed to the converter as needGoodsExt; when true, goods details are put into each result's
     * ext map.
     */
    public boolean isSearchGoods; //搜索商品

    public NewBaseChannelMessageSearchSourceImpl(String identity, String identityType, boolean isSearchGoods) {
        mIdentity = identity;
        mIdentityType = identityType;
        this.isSearchGoods = isSearchGoods;
    }

    @Override
    public void searchMessage(SearchMessageRule searchMessageRule, final DataCallback<List<MessageFts>> messageDataCallback) {
        // The facade is looked up on every call, keyed by identity and identity type.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getMessageService().searchMessage(searchMessageRule, null, new DataCallback<SearchMessageResult>() {
            // A new callback, and with it a new list, is made for each search, so results from
            // separate searches are not mixed.
            private List<MessageFts> mMessageFtsList = new ArrayList<>();

            @Override
            public void onData(SearchMessageResult data) {
                // onData may fire more than once; each non-empty batch is appended, and null or
                // empty batches are ignored.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    mMessageFtsList.addAll(MessageFtsConvertUtil.convertMessageFtsList(data.getData(), isSearchGoods));
                }
            }

            @Override
            public void onComplete() {
                if (messageDataCallback != null) {
                    // The caller receives the whole list, possibly empty, in one call just before
                    // onComplete.
                    messageDataCallback.onData(mMessageFtsList);
                    messageDataCallback.onComplete();
                }
            }

            @Override
            public void onError(String code, String msg, Object info) {
                if (messageDataCallback != null) {
                    messageDataCallback.onError(code, msg, info);
                }
                // The error is logged even when the caller passed no callback.
                MessageLog.e("searchAPI", " searchMessage is error  " + code + " " + msg + " " + info);
            }
        });
    }

}
