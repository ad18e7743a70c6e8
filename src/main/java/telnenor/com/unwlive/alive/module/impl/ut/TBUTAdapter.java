/*
 * Implements the IUTAdapter tracking hooks by sending click and show hits to the UTAnalytics
 * default tracker, always under the fixed page name "Page_Live", whatever page argument is passed.
 * The map-based click and show hits add live data from TBLiveGlobals (liveUrl and liveId from the
 * current VideoInfo, plus the spm) when a video is present. The page lifecycle, page-parameter and
 * custom-event hooks have empty bodies, so calls to them record nothing.
 */
package telnenor.com.unwlive.alive.module.impl.ut;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.ut.IUTAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class TBUTAdapter implements IUTAdapter {

    public TBUTAdapter() {
    }

    @Override
    public void pageAppear(Object o) {

    }

    @Override
    public void pageDisAppear(Object o) {

    }

    @Override
    public void skipPage(Object o) {

    }

    @Override
    public void updatePageName(Object o, String s) {

    }

    @Override
    public void updatePageProperties(Object o, Map<String, String> map) {

    }

    @Override
    public void updateNextPageUtParam(Map<String, String> map) {

    }

    @Override
    public void updateNextPageUtParam(String s) {

    }

    @Override
    public void updatePageUrl(Object o, Uri uri) {

    }

    /**
     * This variant goes through TBS.Adv.ctrlClicked with CT.Button and adds no VideoInfo or spm
     * data.
     */
    @Override
    public void track4Click(String page, String arg, String... otherArgs) {
        TBS.Adv.ctrlClicked("Page_Live", CT.Button, arg,
                otherArgs);
    }

    @Override
    public void track4Click(String page, String arg1, Map<String, String> PropertiesMap) {
        // Enrichment happens only when a global VideoInfo exists; otherwise the map goes to the
        // builder exactly as passed, which may be null.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if(videoInfo != null) {
            // A non-null map from the caller is changed in place, so after the call it also holds
            // the added keys and no longer holds "ext_clean".
            if(PropertiesMap == null) {
                PropertiesMap = new HashMap<String, String>();
            }
            // "ext_clean" suppresses the live info for this hit and is not sent itself
            if(!PropertiesMap.containsKey("ext_clean")) {
                if(!TextUtils.isEmpty(videoInfo.liveUrl)) {
                    PropertiesMap.put("liveUrl", videoInfo.liveUrl);
                }
                if(!TextUtils.isEmpty(videoInfo.liveId)) {
                    PropertiesMap.put("liveId", videoInfo.liveId);
                }
            } else {
                PropertiesMap.remove("ext_clean");
            }
            // The spm is added even when "ext_clean" is present, because that flag only skips
            // liveUrl and liveId.
            String spm = TBLiveGlobals.getSpm();
            if (!TextUtils.isEmpty(spm)) {
                PropertiesMap.put("spm-url", spm);
            }
        }
        // The control name is "Button-" followed by arg1, so arg1 "like" produces "Button-like".
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_Live", "Button-" + arg1);
        controlHitBuilder.setProperties(PropertiesMap);
        UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
    }

    @Override
    public void track4Show(String page, String arg1, Map<String, String> PropertiesMap) {
        // Unlike the map-based track4Click, there is no "ext_clean" handling here, so such a key
        // would be sent as an ordinary property.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if(videoInfo != null) {
            if(PropertiesMap == null) {
                PropertiesMap = new HashMap<String, String>();
            }
            if(!TextUtils.isEmpty(videoInfo.liveUrl)) {
                PropertiesMap.put("liveUrl", videoInfo.liveUrl);
            }
            if(!TextUtils.isEmpty(videoInfo.liveId)) {
                PropertiesMap.put("liveId", videoInfo.liveId);
            }
            String spm = TBLiveGlobals.getSpm();
            if (!TextUtils.isEmpty(spm)) {
                PropertiesMap.put("spm-url", spm);
            }
        }
        // The event id 2201, the empty third argument and "0" are fixed for every show hit; only
        // arg1 and the properties vary.
        UTOriginalCustomHitBuilder viewItemData = new UTOriginalCustomHitBuilder("Page_Live", 2201, arg1, "", "0", PropertiesMap);
        UTAnalytics.getInstance().getDefaultTracker().send(viewItemData.build());
    }

    /**
     * Both custom-event overloads are empty, so custom events are dropped.
     */
    @Override
    public void trackCustom(String arg1, int arg2, String eventName, String arg3, String arg4, Map<String, String> properties) {

    }

    @Override
    public void trackCustom(String s, String s1, Map<String, String> map) {

    }
}
