/*
 * Looks up and holds the views of one conversation row, once per holder rather than on every bind.
 * The constructor also builds a fade-in animator for the avatar image and passes the view and
 * animator to ConversationHeadOptimizationHelper with a list-source tag. The attach-state listener
 * only writes debug logs.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    public TUrlImageView mIconView;

    public ImageView mNewIconView;
    // new count
    public TIconFontTextView mNewCountView;
    // Title
    public TextView mTitleView;

    // ext title
    public TextView mExtTitleView;
    // date
    public TextView mDateView;
    // content
    public TextView mContentView;
    // type
    public TextView mTypeView;
    // alarm/notify
    public TUrlImageView mNotify;
    // sending state
    public TUrlImageView mSendingState;
    // pinned state
    public View mViewPinned;

    public View mRootView;

    public View mDivider;

    public View mPadding;

    public View mView;

    // ViewStub
    public ViewStub mSpeakerStub;
    // mSpeakerLayout
    public LinearLayout mSpeakerLayout;
    // SpeakerView
    public TextView mSpeakerView;
    // SpeakerDivider
    public View mSpeakerDivider;


    public LinearLayout mContainView;

    /**
     * Created once per holder and kept for reuse; it targets mIconView.
     */
    public ObjectAnimator mAlphaAnim;

    /**
     * ObjectAnimator needs API 11 (Honeycomb), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ConversationViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MessageLog.d("Hello", "ConversationViewHolder onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                MessageLog.d("Hello", "ConversationViewHolder onViewDetachedFromWindow");
            }
        });
        mIconView = itemView.findViewById(R.id.aub);
        // Animates through ImageView.setAlpha(int), from 50 (mostly transparent) up to 255
        // (opaque).
        mAlphaAnim = ObjectAnimator.ofInt(mIconView, "alpha", 50, 255);
        mAlphaAnim.setInterpolator(new AccelerateInterpolator());
        // Runs for 300 ms with an accelerating curve, so the fade starts slowly and finishes fast.
        mAlphaAnim.setDuration(300);
        mAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops any background drawable when the fade ends, leaving only the image content
                // visible.
                mIconView.setBackgroundDrawable(null);
            }
        });

        // The animator must be fully configured before this call, because the helper receives the
        // same instance.
        ConversationHeadOptimizationHelper.getInstance().setupConversationImageView(mIconView, mAlphaAnim, "SOURCE_CONVERSATION_LIST");
        mNewIconView = itemView.findViewById(R.id.auh);
        mNewCountView = itemView.findViewById(R.id.aug);
        mTitleView = itemView.findViewById(R.id.aum);
        mExtTitleView = itemView.findViewById(R.id.aua);
        mDateView = itemView.findViewById(R.id.au_);
        mContentView = itemView.findViewById(R.id.au8);
        mTypeView = itemView.findViewById(R.id.auo);
        mNotify = itemView.findViewById(R.id.atw);
        mSendingState = itemView.findViewById(R.id.auk);
        mViewPinned = itemView.findViewById(R.id.ah4);
        mRootView = itemView.findViewById(R.id.auf);
        mDivider = itemView.findViewById(R.id.aud);
        mPadding = itemView.findViewById(R.id.aue);
        // The whole row view, the same object as itemView.
        mView = itemView;
        mSpeakerStub = itemView.findViewById(R.id.apy);
        mSpeakerDivider = itemView.findViewById(R.id.apv);
    }

}
