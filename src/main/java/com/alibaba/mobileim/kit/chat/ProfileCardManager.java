/*
 * Builds or reuses the list item view for a profile-card chat message and fills in its avatar,
 * display name and account line. createProfileCardView inflates the layout and stores its three
 * child views in a ViewHolder tag. handleProfileCardView reads that tag from either a new or a
 * recycled view, so it skips the lookups.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utils.YWDnickUtil;
import com.taobao.etao.R;

public class ProfileCardManager {
    private Context mContext;
    private ContactHeadParser mContactHeadParser;
    
    public ProfileCardManager(Context mContext, ContactHeadParser mContactHeadParser) {
        this.mContext = mContext;
        this.mContactHeadParser = mContactHeadParser;
    }

    /**
     * A non-null convertView must come from createProfileCardView, because its tag is cast to
     * ViewHolder. The account line is the account label string followed by YWDnickUtil's display
     * nick for the card's user id.
     */
    public View handleProfileCardView(UserContext mUserContext, View convertView, IProfileCardPackerMessage profileCardMessage) {
        View view = convertView != null ? convertView : createProfileCardView();
        ViewHolder mViewHolder = (ViewHolder) view.getTag();
        setImageView(mViewHolder.head, profileCardMessage.getProfileCardAvatarUrl());
        mViewHolder.name.setText(profileCardMessage.getProfileCardShowName());
        String account = mContext.getString(R.string.aliwx_account)
                + YWDnickUtil.getDnickIfCan(mUserContext.getLongUserId(), profileCardMessage.getProfileCardUserId());
        mViewHolder.account.setText(account);
        return view;
    }
    
    /**
     * 设置头像
     */
    private void setImageView(WXNetworkImageView headImageView,
                              String headUrl) {
        // A null or empty URL falls back to the default tribe head resource, which is set before
        // the empty URL is passed.
        if (!TextUtils.isEmpty(headUrl)) {
            headImageView.setIMImageUrl(headUrl);
        } else {
            headImageView.setDefaultImageResId(R.drawable.aliwx_tribe_head_default);
            headImageView.setIMImageUrl("");
        }
    }

    /**
     * 创建名片控件
     */
    private View createProfileCardView() {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(mContext, R.layout.ec, null);
        holder.head = (WXNetworkImageView) view.findViewById(R.id.b26);
        holder.name = (TextView) view.findViewById(R.id.b27);
        holder.account = (TextView) view.findViewById(R.id.b25);
        view.setTag(holder);
        return view;
    }

    /**
     * Plain holder that only createProfileCardView fills; fields are package-private and read
     * directly.
     */
    public class ViewHolder {
        WXNetworkImageView head;
        TextView name;
        TextView account;
    }
}
