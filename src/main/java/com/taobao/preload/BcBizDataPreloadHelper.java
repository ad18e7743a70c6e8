/*
 * Warms two caches before a chat page opens: the input menu and the chat background. The bundle's
 * "source" and "targetId" values form the menu query key, and the target nick keys the background.
 * Both preloads run under the current identifier and the "im_bc" channel.
 */
package com.taobao.preload;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

public class BcBizDataPreloadHelper {

  /**
   * When set, each method hands its signature string and arguments to ipc$dispatch and skips its
   * own body.
   */
  public static transient volatile IpChange $ipChange;
  public static  void preloadData(String targetNick, Bundle params){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
    ipChange.ipc$dispatch("preloadData.(Ljava/lang/String;Landroid/os/Bundle;)V", new Object[]{targetNick,params});
    return;
    }
    // Both stay null when params is null, so the menu query key is then built from two nulls.
    String shopId = null;
    String source = null;

    if(params != null){
      source = params.getString("source");
      shopId = params.getString("targetId");
    }

     MPInputMenuManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(),
         "im_bc", InputMenuUtil.getQueryKey(shopId, source));

    MPChatBackgroundManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(),
        "im_bc", targetNick);

  }

}
