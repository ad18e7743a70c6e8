/*
 * Reads the number of messages to fetch per page for a biz type from the config center, and falls
 * back to 20 on a missing, negative or unreadable value. Access goes through a singleton created
 * on the first getInstance call.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

public class PageSizeHelper {

  public static transient volatile IpChange $ipChange;
  private static final String CHAT_PAGE_SIZE = "chat_page_size";
  private static final String TAG = "PageSizeHelper";

  private static PageSizeHelper sInstance;

  public static PageSizeHelper getInstance() {
    IpChange change = $ipChange;
    if(change != null) {
      return (PageSizeHelper)change.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/messageflow/preload/PageSizeHelper;", new Object[0]);
    } else {
      if (sInstance == null) {
        synchronized (MessageDataProviderBuilder.class) {
          sInstance = new PageSizeHelper();
        }
      }
      return sInstance;
    }
  }


  /**
   * 获取page个数，用于拉取消息使用
   */
  public int getChatPageSize(String bizType) {
    IpChange change = $ipChange;
    if(change != null) {
      return ((Number)change.ipc$dispatch("getChatPageSize.(Ljava/lang/String;)I", new Object[]{this,bizType})).intValue();
    } else {
      try {
        // bizType must be a decimal integer string; null or "abc" makes parseInt throw, and the
        // catch below leads to 20. The key is "chat_page_size_" followed by whatever
        // PageConfigManager.getDegradeBizType returns for that integer.
        String dataCount = ConfigCenterManager.getDataConfig(CHAT_PAGE_SIZE + "_" + PageConfigManager.getDegradeBizType(Integer.parseInt(bizType)), "");
        MessageLog.e(TAG, " getChatPageSize " + dataCount);
        if (TextUtils.isEmpty(dataCount)) {
          return 20; // 默认20
        } else {
          int pageSize = Integer.parseInt(dataCount);
          // Only negatives fall back. For example, "-5" gives 20, "0" gives 0 and "30" gives 30.
          if (pageSize < 0) {
            return 20;
          }
          return pageSize;
        }
      } catch (Exception e) {
        e.printStackTrace();
        MessageLog.e(TAG, " bizType " + bizType);
      }
    }
    return 20;
  }
}
