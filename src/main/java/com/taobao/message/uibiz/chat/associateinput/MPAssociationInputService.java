/*
 * Contract for the two associating-input requests: suggestions for an identity and target, and the
 * config for an identity. Both take extra data and return their results through a DataCallback.
 */
package com.taobao.message.uibiz.chat.associateinput;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.Map;

public interface MPAssociationInputService {

    void requestAssociatingInput(String identity, String targetId, Map<String,Object> data, DataCallback<MPAssociationInput> callback);

    void requestAssociatingInputConfig(String identity, Map<String,Object> data, DataCallback<MPAssociationInputConfig> callback);
}
