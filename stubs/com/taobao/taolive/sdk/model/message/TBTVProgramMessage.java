/* Stand-in for the live SDK's TBTVProgramMessage (outside SDK): a TV room's programme changed; liveDO is the new programme. */
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBTVProgramMessage {
    public VideoInfo.TBTVLiveDO liveDO;
}
