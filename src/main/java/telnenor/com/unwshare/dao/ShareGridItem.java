package telnenor.com.unwshare.dao;

import telnenor.com.unwshare.interfaces.SocialFunction;

/**
 * One cell of the share grid: the share target with its name and icon.
 */
public class ShareGridItem {
    private final SocialFunction mSharePlatform;

    public ShareGridItem(SocialFunction sharePlatform) {
        mSharePlatform = sharePlatform;
    }

    public String getName() {
        return mSharePlatform.getName();
    }

    public int getImg() {
        return mSharePlatform.getIcon();
    }

    public SocialFunction getSharePlatform() {
        return mSharePlatform;
    }
}
