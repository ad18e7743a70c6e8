package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/**
 * The host's share panel for a mini-app page: what to share (title, text, link, picture) and who
 * hears how it went.
 */
public interface IShareProxy extends Proxiable {

    class ShareInfo {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
    }

    interface IShareListener {
        void onShareResult(boolean success, String message);
    }

    void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener);
}
