/*
 * Shows a horizontal row of liker avatars, followed by a label with the total like count for a
 * shared post. displayDiscussDataEvent sets the list and count, and processDiggEvent adjusts both
 * when the current user likes or unlikes. Both paths end in updateDisplay, which removes every
 * child and rebuilds the row from scratch. The count and the list are kept separately, so the
 * count can be larger than the number of users held.
 */
package com.taobao.sns.app.discuss;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.discuss.event.DiscussDiggDataEvent;
import com.taobao.sns.app.uc.dao.MineDataModel;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.LazyClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单顶部显示的用户图像容器
 */
public class DiggerView extends LinearLayout {

    private int mDigNum;
    /**
     * After displayDiscussDataEvent, this field refers to the caller's list object, so later
     * additions and removals change that same list.
     */
    private List<UserInfoItem> mUserInfoItems = new ArrayList<UserInfoItem>();

    public DiggerView(Context context) {
        super(context);
        initViews();
    }

    public DiggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public int getDigNum() {
        return mDigNum;
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
    }

    private void updateDisplay() {
        removeAllViews();
        Context context = getContext();
        Resources res = context.getResources();
        // One LayoutParams, 25 by 25 with an 8 right margin, is shared by every avatar and by the
        // "more" marker.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constants.DP_25, Constants.DP_25);
        lp.setMargins(0, 0, Constants.DP_8, 0);

        // At most five avatars are drawn, and never more than the list holds. For example, a count
        // of 12 with 3 users gives 3 avatars plus the marker (since 12 > 5). A count of 4 with 6
        // users gives 4 avatars and no marker.
        int count = Math.min(5, mDigNum);
        count = Math.min(count, mUserInfoItems.size());

        boolean hasDigMore = false;
        if (mDigNum > 5) {
            hasDigMore = true;
        }

        for (int i = 0; i < count; i++) {
            UserInfoItem userInfoItem = mUserInfoItems.get(i);
            EtaoDraweeView iv = new EtaoDraweeView(context);
            RoundingParams roundingParams = RoundingParams.asCircle();
            iv.getHierarchy().setRoundingParams(roundingParams);
            LazyClickHandler.bindToUserProfile(iv, userInfoItem.userId);
            iv.setLayoutParams(lp);
            addView(iv);
            Uri avataUri = Uri.parse(userInfoItem.getAvatar());
            iv.setAnyImageURI(avataUri);
        }

        // 还有更多，就加更多的标志
        if (hasDigMore) {
            View digMoreView = View.inflate(context, R.layout.is_views_digg_more, null);
            digMoreView.setLayoutParams(lp);
            addView(digMoreView);
        }

        TextView digTextView = new TextView(context);
        digTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Constants.DP_25));
        digTextView.setTextSize(13);
        digTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        digTextView.setTextColor(res.getColor(R.color.is_text_light));
        // The label always shows the full mDigNum, not the number of avatars drawn.
        String digNum = res.getString(R.string.is_digger_des, mDigNum);
        digTextView.setText(digNum);
        addView(digTextView);
    }

    public void displayDiscussDataEvent(List<UserInfoItem> userList, int dignum) {
        // A null list is ignored, which leaves the previous count and views untouched.
        if (userList != null) {
            this.mDigNum = dignum;
            this.mUserInfoItems = userList;
            updateDisplay();
        }
    }

    // 点赞或者取消赞
    public void processDiggEvent(DiscussDiggDataEvent event) {
        // The count is adjusted whether or not the list actually changes below.
        mDigNum = mDigNum + (event.digged ? 1 : -1);  // 点赞加1，取消赞减1
        UserInfoItem userInfoItem = MineDataModel.getInstance().getUserInfo().toUserInfoItem();
        // A like puts the current user first, so that user appears as the leftmost avatar.
        if (event.digged) {
            mUserInfoItems.add(0, userInfoItem);  // 点赞
        } else {
            // Walking backwards means removing entry i does not shift entries still to be visited.
            // Every entry with the current user's id is removed, not only the first.
            for (int i = mUserInfoItems.size() - 1; i >= 0; i--) {  // 倒序不出错
                if (mUserInfoItems.get(i).userId.equals(userInfoItem.userId)) {
                    mUserInfoItems.remove(i);
                }
            }
        }
        updateDisplay();
    }
}
