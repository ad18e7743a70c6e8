/*
 * Opens the associating-input page when an "associationInput" bubble event arrives. It adds the
 * target nick and identity as query parameters to a fixed URL and navigates there with Nav from
 * the current context. Every event, whether it matched or not, then goes on to the default
 * handling.
 */
package com.taobao.message.uibiz.chat.associateinput;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;

@ExportExtension
public class AssociationFeature extends ChatBizFeature {


    public static final String URL = "http://tb.cn/n/im/associating_input";
    public static final String NAME = "extension.message.chat.association";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "associationInput")) {
            Uri uri = Uri.parse(URL);
            if (uri != null) {
                uri = uri.buildUpon().appendQueryParameter("SellerNick", mTargetNick)
                        .appendQueryParameter("identity", mIdentity).build();
                Nav.from(mContext).toUri(uri);
            }
            return super.handleEvent(event);
        }
        return super.handleEvent(event);
    }

    @Override
    public long delayInitTime() {
        // A fixed delay of 300 before this feature initializes; the caller of delayInitTime sets
        // its unit and use.
        return 300;
    }
}
