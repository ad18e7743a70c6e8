/*
 * Meets the detail protocol's share interface with methods that all do nothing: each shareItem
 * overload and copyToClipBoard return without sharing or copying, so calls through this adapter
 * produce no share or clipboard action.
 */
package com.taobao.etao.detail.adapter;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.detail.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.protocol.model.share.ShareModel;

import java.util.HashMap;

public class EtaoDetailShareAdapter implements IShareAdapter {
    @Override
    public void shareItem(Activity activity, ShareModel shareModel, HashMap<String, String> hashMap) {

    }

    @Override
    public void copyToClipBoard(Context context, String itemId, String copyType) {

    }

    @Override
    public void shareItem(Activity activity, String url, String productTitle, String productDesc, String productImgUrl) {

    }

    @Override
    public void shareItem(Activity activity, String detailUrl, String productTitle, String productDesc, String productImgUrl, HashMap<String, String> params) {

    }
}
