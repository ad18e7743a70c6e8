/* Stand-in for the video feed SDK's detail answer data (outside SDK): the contents, the
 * recommendation's transmission info and the server config. */
package com.taobao.fscrmid.datamodel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MediaMixContentDetail {
    public List<MediaContentDetailData> list;
    public JSONObject transmission;
    public JSONObject config;
}
