/*
 * Binds MsgDetailListDO rows to a three-text-view item layout, reusing recycled views through a
 * ViewHolder kept as the view's tag. Each call sets the date, the body text and the link for one
 * position, taking the body and the link from the item's content object when it has them.
 */
package com.cyrarex.mobile.msgcenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.adapter.CommonListAdapter;
import com.cyrarex.mobile.msgcenter.data.MsgDetaiContentDO;
import com.cyrarex.mobile.msgcenter.data.MsgDetailListDO;
import com.taobao.etao.R;

/**
 * 消息详情列表：每条消息显示内容，每天的第一条消息上方显示日期（displayDate由CommonListAdapter按天填好）
 */
public class MsgDetailListAdapter extends CommonListAdapter<MsgDetailListDO> {

    private final LayoutInflater layoutInflater;

    public MsgDetailListAdapter(Context context, Handler handler) {
        super(context, handler);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder created here is what the else branch reads back
            // from the tag.
            convertView = layoutInflater.inflate(R.layout.msg_detail_list_item, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.msg_detail_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.msg_detail_content);
            holder.linkView = (TextView) convertView.findViewById(R.id.msg_detail_link);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // data is the list kept by CommonListAdapter, and position must fall within it.
        MsgDetailListDO item = (MsgDetailListDO) data.get(position);
        // Both branches set visibility, since a recycled view may still be showing the date of an
        // earlier row.
        if (TextUtils.isEmpty(item.getDisplayDate())) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(item.getDisplayDate());
        }

        MsgDetaiContentDO contentDO = item.getContentDO();
        // The content object's msgContent wins; the item's plain content is shown when that object
        // is null or its text is empty.
        if (contentDO != null && !TextUtils.isEmpty(contentDO.getMsgContent())) {
            holder.contentView.setText(contentDO.getMsgContent());
        } else {
            holder.contentView.setText(item.getContent());
        }
        // The link row appears only for a non-empty hrefTitle on the content object itself, not
        // the one on msgJumpDO.
        if (contentDO != null && !TextUtils.isEmpty(contentDO.getHrefTitle())) {
            holder.linkView.setVisibility(View.VISIBLE);
            holder.linkView.setText(contentDO.getHrefTitle());
        } else {
            holder.linkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView dateView;
        TextView contentView;
        TextView linkView;
    }
}
