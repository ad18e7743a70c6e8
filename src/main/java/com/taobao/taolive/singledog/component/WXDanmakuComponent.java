/*
 * initComponentHostView builds the FrameLayout host and registers the component with the video
 * engine for every message type. onMessageReceived keeps only ChatMessage payloads and adds and
 * animates one TextView for each. destroy unregisters the component and empties the host. All
 * three share mHost. destroy sets it to null, so later messages, and animations that end
 * afterwards, no longer touch any view.
 */
package com.taobao.taolive.singledog.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Random;

/**
 * The room's comments as a weex component (tl-danmaku): each chat message that arrives flies across the area
 * from right to left on a random line.
 */
public class WXDanmakuComponent extends WXComponent<FrameLayout> implements TBMessageProvider.IMessageListener {
    /**
     * Milliseconds each comment takes to cross the host, whatever the host width or text length.
     * Longer comments therefore move faster.
     */
    private static final long FLY_DURATION = 6000;
    private final Random mRandom = new Random();
    private FrameLayout mHost;

    public WXDanmakuComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXDanmakuComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mHost = new FrameLayout(context);
        mHost.setClipChildren(true);
        // Registration happens only when weex creates the host view, so no messages arrive before
        // that. destroy is the only place that unregisters.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {
                // Every type passes here; the payload check in onMessageReceived does the
                // filtering.
                return true;
            }
        });
        return mHost;
    }

    @Override
    public void onMessageReceived(int msgType, Object payload) {
        // A width of 0 means the host has not been laid out yet. Such comments are dropped, not
        // queued, because the start and end positions depend on the width.
        if (mHost == null || !(payload instanceof ChatMessage) || mHost.getWidth() == 0) {
            return;
        }
        ChatMessage message = (ChatMessage) payload;
        final TextView comment = new TextView(mHost.getContext());
        comment.setTextColor(Color.WHITE);
        comment.setShadowLayer(2, 1, 1, Color.BLACK);
        comment.setSingleLine(true);
        comment.setText(message.mContent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Each line is 1.5 times the text size. With text size 30px, lineHeight is 45; a host
        // 200px tall gives 4 lines, so the top margin is 0, 45, 90 or 135. The two max(1, ...)
        // guards keep the division and nextInt from getting zero.
        int lineHeight = (int) (comment.getTextSize() * 1.5f);
        int lines = Math.max(1, mHost.getHeight() / Math.max(1, lineHeight));
        params.topMargin = mRandom.nextInt(lines) * lineHeight;
        mHost.addView(comment, params);
        // The comment is measured with unspecified specs so its full single-line width is known
        // before layout. The animation ends at minus that width, just past the left edge.
        comment.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // It starts at the host width, just past the right edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(comment, View.TRANSLATION_X, mHost.getWidth(), -comment.getMeasuredWidth());
        animator.setDuration(FLY_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After destroy, mHost is null and removeAllViews has already taken the comment
                // away.
                if (mHost != null) {
                    mHost.removeView(comment);
                }
            }
        });
        animator.start();
    }

    @Override
    public void destroy() {
        // Unregistering first means no new comment can be added while the host is being emptied.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        if (mHost != null) {
            mHost.removeAllViews();
        }
        mHost = null;
        super.destroy();
    }
}
