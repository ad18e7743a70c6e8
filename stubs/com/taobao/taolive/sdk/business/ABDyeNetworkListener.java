/* Stand-in for the live SDK's A/B-dye listener (outside SDK): would mark the experiment buckets that a reply names;
 * here it only hands every result on to the wrapped listener. */
package com.taobao.taolive.sdk.business;

import android.content.Context;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

public class ABDyeNetworkListener implements INetworkListener {
    private final INetworkListener mListener;

    public ABDyeNetworkListener(INetworkListener listener, Context context) {
        mListener = listener;
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo out, Object context) {
        if (mListener != null) {
            mListener.onSuccess(requestType, response, out, context);
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object context) {
        if (mListener != null) {
            mListener.onError(requestType, response, context);
        }
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object context) {
        if (mListener != null) {
            mListener.onSystemError(requestType, response, context);
        }
    }
}
