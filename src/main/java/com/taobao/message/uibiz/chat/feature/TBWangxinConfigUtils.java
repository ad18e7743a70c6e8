package com.taobao.message.uibiz.chat.feature;

import com.taobao.message.kit.config.ConfigCenterManager;

public class TBWangxinConfigUtils {
  /**
   * 功能降级开关
   */
  public static boolean enableMessageRead(String bizType) {

    // bizType is not read; the result depends only on "bc_enable_msg_readed" being "1", with "1"
    // as default.
    return "1".equals(ConfigCenterManager.getBusinessConfig("bc_enable_msg_readed", "1"));
  }
}
