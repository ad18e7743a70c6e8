/*
 * Creates the CommonListAdapter for a ConnectorHelperFactory code, passing the context and handler
 * into the adapter. Only the feed stream list and message detail list codes produce an adapter.
 */
package com.cyrarex.mobile.common.adapter;

import android.content.Context;
import android.os.Handler;

import com.cyrarex.mobile.feedstream.adapter.FeedStreamListAdapter;
import com.cyrarex.mobile.msgcenter.adapter.MsgDetailListAdapter;

import java.util.ArrayList;

public class ListAdapterFactory {

    public ListAdapterFactory() {
    }

    public static CommonListAdapter createAdapter(int connectorType, Context context, Handler handler) {
        CommonListAdapter mAdapter = null;
        switch (connectorType) {
            case ConnectorHelperFactory.USER_COMMENT_CONNECTOR:
                new ArrayList();
                break;
                
            case ConnectorHelperFactory.FEED_STREAM_LIST_CONNECTOR:
                mAdapter = new FeedStreamListAdapter(context, handler);
               break;
               
            case ConnectorHelperFactory.MSG_DETAIL_LIST_CONNECTOR:
                mAdapter = new MsgDetailListAdapter(context, handler);
                break;

        }
        // Null for every code other than the two adapter cases, including USER_COMMENT_CONNECTOR.
        return mAdapter;
    }



}
