/*
 * Response whose data is parsed as RecommendListData; it has no members of its own.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.taobao.android.interactive.shortvideo.base.data.model.RecommendListData;

public class RecommendListResponse extends BaseResponse<RecommendListData> {

}
