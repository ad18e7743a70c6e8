/*
 * Response carrying a ShortVideoDetailInfo as data, with all behaviour coming from BaseResponse.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;

public class VideoDetailResponse extends BaseResponse<ShortVideoDetailInfo> {

}
