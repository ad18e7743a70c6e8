/*
 * Warms Phenix's image loading for one conversation: bizType and targetId are read from an
 * Intent's extras, the matching conversation is looked up in ConversationCacheManager, and image
 * fetches are started for the header background, the logo, and every thumbnail listed in the
 * marketing JSON kept in the conversation's ext map. Nothing is returned or stored. The only
 * effects are the fetches and their log lines. The header and logo fetches are set up on the
 * calling thread, while the marketing JSON is parsed and its fetches issued on a ThreadPoolManager
 * worker. Each method here, including those of the anonymous listeners and the runnable, first
 * checks its own $ipChange field.
 */
package com.taobao.preload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.Map;

public class OfficialBizDataPreload {

  private static final String TAG = "OfficialBizDataPreload";
  /**
   * When non-null, each method of this class passes its call to this object as a signature string
   * plus an argument array and returns that result instead of running its own body.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * Returns silently when the Intent has no extras, when bizType or targetId is null or empty, or
   * when the cache holds no such conversation or its view map is null. After that, the header,
   * logo and marketing steps are each skipped on their own when their data is absent.
   */
  public static void preload(Intent intent) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("preload.(Landroid/content/Intent;)V", new Object[]{intent});
      return;
    }
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    String bizType = bundle.getString("bizType");
    if (TextUtils.isEmpty(bizType)) {
      return;
    }

    String targetId = bundle.getString("targetId");
    if (TextUtils.isEmpty(targetId)) {
      return;
    }

    // The lookup key combines a Target made from targetId, the bizType, and the fixed third value
    // "PU".
    ConversationIdentifier conversationIdentifier =
        new ConversationIdentifier(Target.obtain(targetId), bizType, "PU");
    // Only the cache is consulted, using the identifier from TaoIdentifierProvider. A conversation
    // that is not cached yields null, and nothing is preloaded.
    Conversation conversation =
        ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier())
            .getConversation(conversationIdentifier);
    if (conversation != null && conversation.getViewMap() != null) {
      //预加载header背景和logo -- start
      Map<String, String> profileExtMap =
          (Map<String, String>) conversation.getViewMap().get("profileExt");
      if (profileExtMap != null) {
        String logo;
        String headPic = profileExtMap.get("headPic");
        if (!TextUtils.isEmpty(headPic)) {
          // Orange key tb_msg_account/closeHeaderBackgroundBlurEffect. Only the exact value "1"
          // turns blur off. Any other value, including the default "0" returned when the key is
          // unset, keeps blur on.
          boolean closeBgBlurEffect =
              "1"
                  .equals(
                      OrangeConfig.getInstance()
                          .getConfig(
                              "tb_msg_account", "closeHeaderBackgroundBlurEffect", "0"));
          // Blur radius is 25 while blurring and 0 when the switch turns blur off.
          BlurBitmapProcessor blurBitmapProcessor =
              new BlurBitmapProcessor(
                  Env.getApplication(), closeBgBlurEffect ? 0 : 25);
          // Without blur, the target is 240dp high by the full screen width. With blur, >> 1
          // halves each side. For example, if dip2px maps 240dp to 720px on a 1080px-wide screen,
          // the blurred target is 540 by 360 pixels.
          int bgHeight =
              closeBgBlurEffect
                  ? DensityUtil.dip2px(Env.getApplication(), 240)
                  : DensityUtil.dip2px(Env.getApplication(), 240) >> 1;
          int bgWidth =
              closeBgBlurEffect
                  ? DensityUtil.getScreenWidth(Env.getApplication())
                  : DensityUtil.getScreenWidth(Env.getApplication()) >> 1;
          // fetch() only loads the image; no view is bound here. Both listeners only log and
          // return false.
          Phenix.instance()
              .load(headPic)
              .bitmapProcessors(blurBitmapProcessor)
              .limitSize(
                  null,
                  bgWidth,
                  bgHeight)
              .succListener(
                  new IPhenixListener<SuccPhenixEvent>() {
                    // Each anonymous listener and the runnable below carry their own $ipChange,
                    // checked the same way at the top of their single method.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                      IpChange ipChange = $ipChange;
                      if (ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent})).booleanValue();
                      }
                      // In debug builds only, the log gives the URL, whether the result came from
                      // memory or from disk, and the decoded bitmap's width and height.
                      if (Env.isDebug()) {
                        MessageLog.e(
                            TAG,
                            "消息号背景预加载恢复成功！url="
                                + succPhenixEvent.getUrl()
                                + ", 是否从内存加载="
                                + succPhenixEvent.isImmediate()
                                + ", 是否从磁盘缓存加载="
                                + succPhenixEvent.isFromDisk()
                                + ", 宽="
                                + succPhenixEvent.getDrawable().getBitmap().getWidth()
                                + ", 高="
                                + succPhenixEvent.getDrawable().getBitmap().getHeight());
                      }
                      return false;
                    }
                  })
              .failListener(
                  new IPhenixListener<FailPhenixEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                      IpChange ipChange = $ipChange;
                      if (ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent})).booleanValue();
                      }
                      // Failures are logged in every build, whereas successes are logged only when
                      // Env.isDebug() is true.
                      MessageLog.e(TAG, "消息号背景预加载恢复失败！url=" + failPhenixEvent.getUrl());
                      return false;
                    }
                  })
              .fetch();
        }

        // The logo is fetched whether or not headPic was present.
        logo = profileExtMap.get("logo");
        if (!TextUtils.isEmpty(logo)) {
          // The logo is limited to a 48dp square with no bitmap processor. For example, if dip2px
          // maps 48dp to 144px, the limit is 144 by 144 pixels.
          int logoSize = DensityUtil.dip2px(Env.getApplication(), 48);
          Phenix.instance()
              .load(logo)
              .limitSize(null, logoSize, logoSize)
              .succListener(
                  new IPhenixListener<SuccPhenixEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                      IpChange ipChange = $ipChange;
                      if (ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent})).booleanValue();
                      }
                      if (Env.isDebug()) {
                        MessageLog.e(
                            TAG,
                            "消息号头像预加载恢复成功！url="
                                + succPhenixEvent.getUrl()
                                + ", 是否从内存加载="
                                + succPhenixEvent.isImmediate()
                                + ", 是否从磁盘缓存加载="
                                + succPhenixEvent.isFromDisk()
                                + ", 宽="
                                + succPhenixEvent.getDrawable().getBitmap().getWidth()
                                + ", 高="
                                + succPhenixEvent.getDrawable().getBitmap().getHeight());
                      }
                      return false;
                    }
                  })
              .failListener(
                  new IPhenixListener<FailPhenixEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                      IpChange ipChange = $ipChange;
                      if (ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent})).booleanValue();
                      }
                      MessageLog.e(TAG, "消息号头像预加载恢复失败！url=" + failPhenixEvent.getUrl());
                      return false;
                    }
                  })
              .fetch();
        }
      }
      //预加载header背景和logo -- end

      //营销组件预加载 -- start
      if (conversation.getExt() != null) {
        // marketingArea comes from the conversation's ext map as a String. This step does not
        // depend on profileExt, but it runs only inside the view-map check above.
        String marketingArea = (String) conversation.getExt().get("marketingArea");
        if (!TextUtils.isEmpty(marketingArea)) {
          // Parsing and the loop run on a pool thread through doAsyncRun, so preload returns
          // without waiting. The runnable captures the effectively final marketingArea.
          ThreadPoolManager.getInstance()
              .doAsyncRun(
                  new BaseRunnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void execute() {
                      IpChange ipChange = $ipChange;
                      if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                        return;
                      }
                      String imageUrl;
                      // The expected shape is an object whose proxyData field is itself a JSON
                      // string, parsed a second time, holding data.children, an array whose items
                      // each have data.thumbnail. For example,
                      // {"proxyData":"{\"data\":{\"children\":[{\"data\":{\"thumbnail\":\"u\"}}]}}"}
                      // yields one fetch, for u.
                      JSONObject jsonObject = JSON.parseObject(marketingArea);
                      JSONObject proxyJson = JSON.parseObject(jsonObject.getString("proxyData"));
                      JSONArray childrenJsonArray =
                          proxyJson.getJSONObject("data").getJSONArray("children");
                      if (childrenJsonArray.size() > 0) {
                        for (int i = 0; i < childrenJsonArray.size(); i++) {
                          JSONObject componentJson = childrenJsonArray.getJSONObject(i);
                          JSONObject componentDataJson = componentJson.getJSONObject("data");
                          imageUrl = componentDataJson.getString("thumbnail");
                          // Children whose thumbnail is null or empty are skipped. Every other
                          // thumbnail is fetched with no size limit and no processor, unlike the
                          // header and logo.
                          if (!TextUtils.isEmpty(imageUrl)) {
                            Phenix.instance()
                                .load(imageUrl)
                                .succListener(
                                    new IPhenixListener<SuccPhenixEvent>() {
                                      public static transient volatile IpChange $ipChange;

                                      @Override
                                      public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                          return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent})).booleanValue();
                                        }
                                        if (Env.isDebug()) {
                                          // These lines log under the tag "BaseRunnable" rather
                                          // than TAG.
                                          MessageLog.e("BaseRunnable",
                                              "营销组件预加载恢复成功！url="
                                                  + succPhenixEvent.getUrl()
                                                  + ", 是否从内存加载="
                                                  + succPhenixEvent.isImmediate()
                                                  + ", 是否从磁盘缓存加载="
                                                  + succPhenixEvent.isFromDisk()
                                                  + ", 宽="
                                                  + succPhenixEvent
                                                  .getDrawable()
                                                  .getBitmap()
                                                  .getWidth()
                                                  + ", 高="
                                                  + succPhenixEvent
                                                  .getDrawable()
                                                  .getBitmap()
                                                  .getHeight());
                                        }

                                        return false;
                                      }
                                    })
                                .failListener(
                                    new IPhenixListener<FailPhenixEvent>() {
                                      public static transient volatile IpChange $ipChange;

                                      @Override
                                      public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                          return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, failPhenixEvent})).booleanValue();
                                        }
                                        MessageLog.e(
                                            "BaseRunnable", "营销组件预加载恢复失败！url=" + failPhenixEvent.getUrl());
                                        return false;
                                      }
                                    })
                                .fetch();
                          }
                        }
                      }
                    }
                  });
        }
      }
      //营销组件预加载 -- end
    }
  }
}
