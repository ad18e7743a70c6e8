/*
 * Sets up user tracking for one chat Activity. beforeRender resolves the page config's SPM against
 * the launching intent's extras, registers the page name and SPM with UTWrapper under the bizType,
 * and copies both into the intent extras. enterPage then picks the IMBA or IM path from the
 * intent's data URI. Both paths report the page to UTAnalytics and push the page name, target and
 * conversation code into ChatTBSUtil's static context. beforeRender must run first, because the
 * IMBA path reads mInfo and the IM path prefers the mpm_page_name and mpm_page_spm extras that
 * beforeRender writes.
 */
package com.taobao.message.chat.track;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.chat.page.chat.chatparser.LoadIMBAProfileTransformer;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatUT {

  /**
   * When the config value is "1", which is also its default, every page entry records the
   * next-page SPM.
   */
  private static final String UPDATE_SPM_URL_EVERY_TIME = "update_spm_url_every_time";
  private Activity mActivity;
  private PageConfigInfo.UserTrackInfo mInfo;
  /**
   * Per instance, this lets the next-page SPM be recorded only once when the config turns off
   * per-entry updates.
   */
  private boolean mSPMFlag = true;

  public ChatUT(Activity activity) {
    mActivity = activity;
  }

  public void beforeRender(DynamicContainer container, PageConfigInfo pageConfig) {

    // mInfo is assigned even when userTrack is null, and enterPage4IMBA then skips its tracker
    // updates. Setting mInfo.spm changes the config's own userTrack object.
    mInfo = pageConfig.userTrack;
    Intent intent = container.getContext().getIntent();
    if (intent != null && pageConfig.userTrack != null) {
      String trackSPM = URLUtil.bindParamWith$(pageConfig.userTrack.spm, intent.getExtras());
      mInfo.spm = trackSPM;
      // With no bizType extra, the page name and SPM are registered under the key "-1".
      int bizType = intent.getIntExtra("bizType", -1);
      UTWrapper.addPageName(String.valueOf(bizType), mInfo.pageName);
      UTWrapper.addSpm(String.valueOf(bizType), mInfo.spm);
      intent.putExtra("mpm_page_spm", trackSPM);
      intent.putExtra("mpm_page_name", mInfo.pageName);
    }
  }

  public void enterPage() {
    Uri routerUri = mActivity.getIntent().getData();
    if (LoadIMBAProfileTransformer.isOfficialUri(routerUri)) {
      enterPage4IMBA();
    } else {
      enterPage4IM();
    }
  }

  private void enterPage4IMBA() {
    final String targetId = mActivity.getIntent().getStringExtra("targetId");
    String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
    if (mInfo != null) {
      if (mInfo.pageName !=null) {
        pageName = mInfo.pageName;
      }

      UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
      UTAnalytics.getInstance().getDefaultTracker().updatePageName(mActivity,pageName);
      UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mActivity, new HashMap<String, String>(){{put("msgtypeid",targetId);}});
      TraceUtils.burySpmCntForCurrentPage(mActivity, mInfo.spm, null);
      ChatTBSUtil.updateSPM(mInfo.spm);
    }
    // A missing extras bundle or a non-numeric bizType falls back to bizType -1, so the context
    // is still updated for this page.
    try {
      Bundle extras = mActivity.getIntent().getExtras();
      // Missing extras or a missing key give the text "null", which fails to parse and leaves
      // bizTypeValue at -1.
      String bizType = String.valueOf(extras != null ? extras.get("bizType") : null);
      int bizTypeValue = -1;
      try {
        bizTypeValue = Integer.valueOf(bizType);
      } catch (NumberFormatException e) {
        MessageLog.e("IMBAChatActivityHook", e.toString());
      }
      UTWrapper.record4NextPage(mActivity, bizType, null, null);
      ChatTBSUtil.updatePageName(pageName);
      ChatTBSUtil.updateTarget(bizTypeValue, targetId);
      ChatTBSUtil.updateCCode(String.valueOf(extras != null ? extras.get("conversation_code") : null));
    } catch (Exception e) {
      MessageLog.e("IMBAChatActivityHook", e.toString());
    }
  }


  private void enterPage4IM() {
    int bizType = -1;
    String ccode = "";
    String targetId = "";
    Bundle bundle = mActivity.getIntent().getExtras();
    if (bundle != null) {
      // Bundle.getInt returns 0 for a missing key, so bizType stays -1 only when the intent has no
      // extras at all.
      bizType = bundle.getInt("bizType");
      ccode = bundle.getString("ccode");
      targetId = bundle.getString("targetId");
    }
    // The default page name and SPM come from UTWrapper for this bizType. They are replaced by the
    // extras that beforeRender stored, when those exist.
    String pageName = UTWrapper.getPageName("Page_Chat", String.valueOf(bizType));
    UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
    String spm = UTWrapper.getSpm(String.valueOf(bizType), "0", "0");
    if (bundle != null && bundle.containsKey("mpm_page_name")) {
      pageName = bundle.getString("mpm_page_name");
      UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
      spm = bundle.getString("mpm_page_spm");
    }
    ChatTBSUtil.updatePageName(pageName);
    ChatTBSUtil.updateTarget(bizType, targetId);
    ChatTBSUtil.updateSPM(spm);
    ChatTBSUtil.updateCCode(ccode);

    Map<String, String> params = new HashMap<>(1);
    params.put("GroupID", ccode);
    params.put("ChatID", ccode);
    params.put("spm-cnt", spm);
    // This runs after the ChatTBSUtil update calls above, so the page record carries this chat's
    // target and conversation code rather than the previous chat's.
    ChatTBSUtil.appendTargetId(params);
    UTWrapper.record4PageWithSPM(mActivity, pageName, String.valueOf(bizType), spm, params);

    // Under the default config, the next-page SPM is recorded on every entry. Otherwise it is
    // recorded only on this instance's first entry. In both cases a bizType of -1 is skipped.
    if ("1".equals(ConfigCenterManager.getBusinessConfig(UPDATE_SPM_URL_EVERY_TIME, "1"))) {
      if (bizType != -1) {
        UTWrapper.record4NextPage(mActivity, String.valueOf(bizType), null, null);
      }
    } else {
      if (mSPMFlag && bizType != -1) {
        mSPMFlag = false;
        UTWrapper.record4NextPage(mActivity, String.valueOf(bizType), null, null);
      }
    }

    Map<String, String> params2 = new HashMap<>();
    params2.put("groupid", ccode);
    params2.put("bizspm", spm);

    TraceUtils.buryUtParamForCurrentPage(this, params2);
  }

}
