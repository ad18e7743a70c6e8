package com.taobao.android.interactive.shortvideo.business;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;
import com.taobao.android.interactive.shortvideo.base.data.request.VideoDetailRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.VideoDetailResponse;

import java.util.Map;

/**
 * 详情请求处理类
 */
public class VideoDetailBusiness extends BaseDetailBusiness {

  private static final int NO_TOPIC_ID = -1;

  public VideoDetailBusiness(IRemoteBaseListener listener) {
    super(listener);
  }

  /**
   * 获取详情接口
   * @param id 详情ID
   * @param type 详情类型
   * @param playType 播放类型
   * @param topicId 主题Id
   * @param map 扩展
   */
  public void getDetail(long id, String type, String playType, long topicId, Map<String, Object> map) {
    VideoDetailRequest request = new VideoDetailRequest();
    request.id = id;
    request.type = type;
    request.playType = playType;
    request.topicId = topicId;
    // A null map leaves extraParam unset; otherwise the whole map is sent as one JSON string.
    if (map != null) {
      request.extraParam = JSON.toJSONString(map);
    }
    // Type 0, as in the other detail businesses; the reply is read as VideoDetailResponse.
    startRequest(0, request, VideoDetailResponse.class);
  }

  /**
   * 获取详情接口
   * @param id 详情ID
   * @param type 详情类型
   * @param topicId 主题Id
   * @param map 扩展
   */
  public void getDetail(long id, String type, long topicId, Map<String, Object> map) {
    // Passes an empty playType, not null, so the field is always set.
    getDetail(id, type, "", topicId, map);
  }
}
