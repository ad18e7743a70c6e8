/*
 * Runnable that, when run, opens the URL passed at construction through the shared PageRouter.
 */
package com.taobao.etao.detail.dao.detail;

import com.taobao.sns.router.PageRouter;

public class EtaoDetailChatListener implements Runnable {

    private String mUrl;
    
    public EtaoDetailChatListener(String url) {
        mUrl = url;
    }
    @Override
    public void run() {
        PageRouter.getInstance().gotoPage(mUrl);
    }

}
