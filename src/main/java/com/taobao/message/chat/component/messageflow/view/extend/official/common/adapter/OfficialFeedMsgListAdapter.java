/*
 * ArrayAdapter for the rows of an official card's item list. Each row view is reused from
 * convertView or inflated from the layout resource given to the constructor. It is then filled
 * from the OfficialFeedDataObject at its position: the picture through UiUtils, the text, and a
 * click listener that opens the row's url.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * The item rows of an official account card (a list inside the card, for the card's message view and message):
 * each row shows its picture and text, and a tap opens its url.
 */
public class OfficialFeedMsgListAdapter extends ArrayAdapter<OfficialFeedDataObject> {

    private final int resource;

    public OfficialFeedMsgListAdapter(Context context, int resource, List<OfficialFeedDataObject> data,
                                      IMessageView messageView, MessageVO messageVO) {
        super(context, resource, data);
        // Kept here because ArrayAdapter does not expose the layout id it was given, and getView
        // inflates it itself.
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because the list adds the row view itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final OfficialFeedDataObject item = getItem(position);
        // The layout must hold a TUrlImageView under R.id.axq; any other view type there makes
        // this cast fail.
        UiUtils.setImageUrl((TUrlImageView) view.findViewById(R.id.axq), item.pic);
        ((TextView) view.findViewById(R.id.ay1)).setText(item.text);
        // A new listener is set on every bind, so a recycled row opens the url of its current
        // item, not of the item it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a url stay clickable but a tap on them does nothing.
                if (!TextUtils.isEmpty(item.url)) {
                    Nav.from(getContext()).toUri(item.url);
                }
            }
        });
        return view;
    }
}
