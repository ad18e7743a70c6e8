/* Stand-in for the relationship SDK's follow button (outside SDK): a text button drawn from a FollowViewConfig, "关注" or "已关注". */
package com.taobao.relationship.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.relationship.module.config.FollowViewConfig;

public class FollowButton extends TextView {
    private FollowViewConfig mConfig = new FollowViewConfig();
    private boolean mFollowed;

    public FollowButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        refresh();
    }

    public void initWithConfig(FollowViewConfig config) {
        if (config != null) {
            mConfig = config;
        }
        refresh();
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
        refresh();
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    private void refresh() {
        FollowViewConfig c = mConfig;
        setText(mFollowed ? "已关注" : (c.hasFollowIcon ? "+关注" : "关注"));
        if (!mFollowed && c.unFollowTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, c.unFollowTextSize);
        }
        setTextColor(mFollowed ? c.followViewColor : c.unFollowViewColor);
        GradientDrawable bg;
        if (!mFollowed && c.isUnFollowGradientBackground) {
            bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{c.unFollowGradientLeftColor, c.unFollowGradientRightColor});
        } else {
            bg = new GradientDrawable();
            bg.setColor(mFollowed ? c.followBackgroundColor : c.unFollowBackgroundColor);
        }
        int stroke = mFollowed ? c.followBackgroundStrokeSize : c.unfollowBackgroundStrokeSize;
        if (stroke > 0) {
            bg.setStroke(stroke, mFollowed ? c.followViewColor : c.unFollowViewColor);
        }
        bg.setCornerRadius(1000);
        setBackground(bg);
        int w = mFollowed ? c.followViewWidth : c.unFollowViewWidth;
        int h = mFollowed ? c.followViewHeight : c.unFollowiewHeight;
        if (w > 0 && h > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                setLayoutParams(new ViewGroup.LayoutParams(w, h));
            } else {
                lp.width = w;
                lp.height = h;
                setLayoutParams(lp);
            }
        }
    }
}
