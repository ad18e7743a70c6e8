/*
 * Response whose data is parsed as a BarrageResponse; it adds nothing to the base.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.taobao.android.interactive.shortvideo.base.data.model.BarrageResponse;

public class DanmakuListResponse extends BaseResponse<BarrageResponse> {

}
