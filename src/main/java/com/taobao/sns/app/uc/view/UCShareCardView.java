/*
 * Builds a share card as a FrameLayout. init inflates the card layout into this view and caches
 * its child views. render fills the avatar, inviter line, title, amount, a rotating slogan image
 * and a QR code from a UCShareResult and a UserInfo, and showUp and dismiss play the enter and
 * exit animations. The card height is set to 65% of the screen height when the view is attached.
 * The slogan position slogonIndex is static, so every instance shares it and it carries over from
 * one card to the next.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.uc.dao.UCShareResult;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.QrCodeUtil;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UCShareCardView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    /**
     * Length in milliseconds of both the show and the dismiss animation.
     */
    private static final int DURATION = 300;

    private Animation mShowAnimation;

    private Animation mDismissAnimation;

    public UCShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UCShareCardView(Context context) {
        this(context, null);
    }

    private View mTopView;
    private EtaoDraweeView mAvatar;
    private TextView mUserNick;
    private TextView mTitle;
    private TextView mAmount;
    private EtaoDraweeView mMainSlogen;
    private ImageView mQrImage;
    private TextView mSubtitle;
    private TextView mCopyRight;

    /**
     * Slogan image URLs; render appends to this list and setSlogen reads from it.
     */
    private List<String> mSlogenList = new ArrayList<>();

    /**
     * Static and public, so its value outlives any single card and any code can reset it.
     */
    public static int slogonIndex = 0;

    private EtaoDraweeView mShareCardBG;

    private void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // With this view as the root, inflate attaches the layout here and returns this view
        // itself, so mTopView is the card and the lookups below search its new children.
        mTopView = inflate(getContext(), R.layout.a2v, this);
        mShareCardBG = (EtaoDraweeView) mTopView.findViewById(R.id.c2n);
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ahk);
        mShareCardBG.setImageDrawable(bgDrawable);
        mShareCardBG.setRoundedCorners(10);
        mAvatar = (EtaoDraweeView) mTopView.findViewById(R.id.c32);
        mUserNick = (TextView) mTopView.findViewById(R.id.c2w);
        mTitle = (TextView) mTopView.findViewById(R.id.c31);
        mAmount = (TextView) mTopView.findViewById(R.id.c2x);
        mMainSlogen = (EtaoDraweeView) mTopView.findViewById(R.id.c2v);
        mQrImage = (ImageView) mTopView.findViewById(R.id.c2y);
        mSubtitle = (TextView) mTopView.findViewById(R.id.c30);
        mCopyRight = (TextView) mTopView.findViewById(R.id.bbl);
        mCopyRight.setText("一淘，阿里巴巴旗下省钱利器 " + UiUtils.getCopyRight());
    }

    private Bitmap mQrCodeBitmap;

    @Override
    public void onAttachedToWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Height is set on attach because layout params from the parent exist by then; for
        // example, a 2000 px tall screen gives 2000 * 0.65 = 1300 px for both the card and its
        // background.
        mTopView.getLayoutParams().height = (int) ((double) LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.65);
        mShareCardBG.getLayoutParams().height = (int) ((double) LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.65);
    }

    public void render(UCShareResult ucShareResult, UserInfo userInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("render.(Lcom/taobao/sns/app/uc/dao/UCShareResult;Lcom/taobao/sns/app/uc/data/UserInfo;)V", new Object[]{this, ucShareResult, userInfo});
            return;
        }
        // Both arguments are dereferenced without checks, so callers must pass non-null values.
        mAvatar.setAnyImageUrl(userInfo.getAvatar());
        mUserNick.setText("来自好友 " + userInfo.getDesensitizeAccount() + " 的邀请卡");
        mTitle.setText(ucShareResult.title);
        // amount is read as an integer in hundredths. For example, 1234 becomes 1234 / 100 = 12.34
        // and is shown as ¥12.34; the cast to double before dividing keeps the fraction.
        double shareAmount = (double) CommonUtils.getSafeIntValue(ucShareResult.amount) / 100;
        mAmount.setText(String.format("¥%.2f", shareAmount));
        // Slogans are appended rather than replaced, so a second render adds to the list before
        // setSlogen picks the entry at slogonIndex.
        mSlogenList.addAll(ucShareResult.sloganList);
        setSlogen();
        // The launcher icon is decoded here and passed as the logo for the QR code built from
        // qrUrl, and the result is kept in mQrCodeBitmap.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mQrCodeBitmap = QrCodeUtil.generateQrCodeWithLogo(ucShareResult.qrUrl, 400, 400, logoBitmap);
        mQrImage.setImageBitmap(mQrCodeBitmap);
        mSubtitle.setText(ucShareResult.subtitle);
    }

    public void setSlogen() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setSlogen.()V", new Object[]{this});
            return;
        }
        // When slogonIndex is at or past the list size, such as an index carried over from a card
        // with more slogans, nothing is shown or advanced.
        if (mSlogenList != null && slogonIndex < mSlogenList.size()) {
            mMainSlogen.setAnyImageUrl(mSlogenList.get(slogonIndex));
            // The index wraps to the start. With three slogans, index 2 shows the third slogan and
            // next is 3, and 3 % 3 = 0, so the following call shows the first again.
            int next = slogonIndex + 1;
            slogonIndex = next >= mSlogenList.size() ? next % mSlogenList.size() : next;
        }
    }

    /**
     * 显示向上滑动动画
     */
    public void showUp() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showUp.()V", new Object[]{this});
            return;
        }
        // The animation is loaded once and reused. fillAfter keeps the card at its end position,
        // and the 100 ms offset delays the start.
        if (mShowAnimation == null) {
            mShowAnimation = AnimationUtils.loadAnimation(ISApplication.context, R.anim.dj);
            mShowAnimation.setDuration(DURATION);
            mShowAnimation.setStartOffset(100);
            mShowAnimation.setFillAfter(true);
        }
        this.startAnimation(mShowAnimation);
    }

    public void dismiss() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        if (mDismissAnimation == null) {
            // Unlike showUp there is no start offset. fillAfter holds the card at the end of the
            // animation; the view is neither removed nor hidden here.
            mDismissAnimation = AnimationUtils.loadAnimation(ISApplication.context, R.anim.di);
            mDismissAnimation.setDuration(DURATION);
            mDismissAnimation.setFillAfter(true);
        }
        this.startAnimation(mDismissAnimation);
    }

    public static Object ipc$super(UCShareCardView view, String method, Object... args) {
        try {
            // Only one method hash is accepted; any other name throws InstantReloadException
            // giving the method, its hash and this class.
            if (method.hashCode() != 1626033557) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/taobao/sns/app/uc/view/UCShareCardView"));
            }
            // A static method cannot call super, so the call to the superclass onAttachedToWindow
            // goes through the private bridge below.
            view.super$onAttachedToWindow();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow$(...), although the
        // method itself always throws.
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to run the superclass onAttachedToWindow, skipping this class's
     * override and its height changes.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
