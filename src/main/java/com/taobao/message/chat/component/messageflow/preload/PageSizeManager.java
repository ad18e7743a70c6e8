/*
 * Returns the page size for fetching messages from the downgrade config key "chat_page_size", with
 * no biz type in the key. It falls back to 20 when the value is empty or not a number. Access goes
 * through a singleton created on the first getInstance call.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

public class PageSizeManager {

  public static transient volatile IpChange $ipChange;
  private static final String CHAT_PAGE_SIZE = "chat_page_size";
  private static final String TAG = "PageSizeManager";

  private static PageSizeManager sInstance;

  public static PageSizeManager getInstance() {
    IpChange change = $ipChange;
    if(change != null) {
      return (PageSizeManager)change.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/messageflow/preload/PageSizeManager;", new Object[0]);
    } else {
      if (sInstance == null) {
        synchronized (MessageDataProviderBuilder.class) {
          sInstance = new PageSizeManager();
        }
      }
      return sInstance;
    }
  }


  /**
   * 获取page个数，用于拉取消息使用
   */
  public int getChatPageSize() {
    IpChange change = $ipChange;
    if(change != null) {
      return ((Number)change.ipc$dispatch("getChatPageSize.()I", new Object[]{this})).intValue();
    } else {
      // One key shared by all biz types, unlike PageSizeHelper, which appends the degraded biz
      // type.
      String dataCount = ConfigCenterManager.getDownGradeConfig(CHAT_PAGE_SIZE, "");
      MessageLog.e(TAG, " getChatPageSize " + dataCount);
      if (TextUtils.isEmpty(dataCount)) {
        return 20; // 默认20
      }

      try {
        // Any parsed value is returned as it is, including zero or negatives, so "-5" gives -5.
        // Text such as "abc" throws, is caught, and gives 20.
        int pageSize = Integer.parseInt(dataCount);
        return pageSize;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return 20;
    }
  }
}
