/* Stand-in for the video feed SDK's detail answer (outside SDK): the envelope's data. */
package com.taobao.fscrmid.remote;

import com.taobao.fscrmid.datamodel.MediaMixContentDetail;

public class MediaMixContentDetailResponse {
    public MediaMixContentDetail data;
}
