/* Stand-in for the share-password SDK's generate listener (outside SDK). */
package com.taobao.taopassword.listener;

import com.taobao.taopassword.share_sdk.model.TPOutputData;

public interface TPShareListener {
    void didPasswordRequestFinished(TPShareHandler tpShareHandler, TPOutputData tpOutputData);
}
