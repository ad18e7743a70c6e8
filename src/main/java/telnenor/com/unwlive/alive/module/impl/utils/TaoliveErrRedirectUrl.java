package telnenor.com.unwlive.alive.module.impl.utils;

import telnenor.com.unwbase.UNWManager;

import android.text.TextUtils;

import com.gardelix.adapter.utils.IErrorRedirectUrl;
import com.taobao.taolive.room.utils.TaoLiveConfig;

public class TaoliveErrRedirectUrl implements IErrorRedirectUrl {
    @Override
    public String getErrRedirectUrl() {
        String liveHomePageUrl = TaoLiveConfig.getLiveHomePageUrl();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if (TextUtils.isEmpty(liveHomePageUrl)) {
            liveHomePageUrl = "etao://home";
        }
        // This is logged at error level under "live" on every call, including when the configured
        // URL is used.
        UNWManager.getInstance().getLogger().error("live", "errRedirectUrl", liveHomePageUrl);

        return liveHomePageUrl;
    }
}
