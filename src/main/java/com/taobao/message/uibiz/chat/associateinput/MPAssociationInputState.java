package com.taobao.message.uibiz.chat.associateinput;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;

/**
 * View state for associating input: the result view object, its keywords, and the success and fail
 * status values.
 */
public class MPAssociationInputState extends BaseState {
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_FAIL = "fail";
    public MPAssociationInputVO mpAssociationInputVO;
    public String keywords;
}
