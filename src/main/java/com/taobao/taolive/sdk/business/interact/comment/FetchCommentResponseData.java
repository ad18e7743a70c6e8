package com.taobao.taolive.sdk.business.interact.comment;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * A page of a room's comments.
 */
public class FetchCommentResponseData implements INetDataObject {
}
