/*
 * Shows a small transient tip dialog with an icon-font glyph and a line of text, animates it in,
 * and closes it by itself. onCreate inflates the content and calls setAnimation, which loads a
 * show and a dismiss AnimatorSet and listens on the last child of each. onShow fills the text and
 * icon, falling back to a failure text and glyph when they are empty, then starts the show set.
 * When the last show child ends, the dismiss set starts 1000 ms later through mHandler, and when
 * the last dismiss child ends the dialog is dismissed 200 ms later. setDialogView only changes
 * what the next onShow displays.
 */
package com.taobao.etao.common.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.util.ArrayList;

public class CommonOptionTipDialog extends ISDialog implements Animator.AnimatorListener, DialogInterface.OnShowListener {
    public static transient volatile IpChange $ipChange;
    /**
     * String resource holding the glyph shown when no icon string is given.
     */
    private static final int FAILED_IMAGE = R.string.z2;
    private static final String OPTION_FAILED = "操作失败";
    /**
     * Posted 1000 ms after the last show child ends; it starts the dismiss set.
     */
    private Runnable mDismissAnimatorRunnable;
    public AnimatorSet mDismissAnimatorSet;
    /**
     * Posted 200 ms after the last dismiss child ends; it closes the dialog.
     */
    private Runnable mDismissRunnable;
    private ISIconFontTextView mIconView;
    /**
     * Last child of the dismiss set. Its end, not the end of the whole set, triggers the delayed
     * dismiss.
     */
    private Animator mLastDismissAnimatior;
    private Animator mLastShowAnimator;
    private AnimatorSet mShowAnimatorSet;
    private TextView mTextView;
    private View mTopView;
    /**
     * Created with the constructing thread's looper, so both delayed runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private String mText;
    private String mIconStr;

    /**
     * Empty text and icon make onShow use the failure text and glyph.
     */
    public CommonOptionTipDialog(Context context) {
        this(context, "", "");
    }

    public CommonOptionTipDialog(Context context, String title, String icon) {
        super(context, R.style.ul);
        mText = title;
        mIconStr = icon;
        mContext = context;
    }

    /**
     * Takes effect at the next onShow, because the views are only filled there. Calling it while
     * the dialog is showing leaves the displayed text unchanged.
     */
    public void setDialogView(String title, String icon) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDialogView.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, icon});
            return;
        }
        mText = title;
        mIconStr = icon;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            mTopView = LayoutInflater.from(getContext()).inflate(R.layout.ik, null);
            setContentView(mTopView);
            // The 10dp margin on every side leaves room for the overshoot in the show animation.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int dp2px = LocalDisplay.dp2px(10.0f);
            layoutParams.setMargins(dp2px, dp2px, dp2px, dp2px);
            mTopView.setLayoutParams(layoutParams);
            mTextView = (TextView) findViewById(R.id.ts);
            mIconView = (ISIconFontTextView) findViewById(R.id.tr);
            setOnShowListener(this);
            setAnimation();
            // -2 is WRAP_CONTENT for both sizes. Flag 8 is FLAG_NOT_FOCUSABLE, so the tip window
            // does not take input focus from the window behind it.
            Window window = getWindow();
            window.setLayout(-2, -2);
            window.addFlags(8);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    /**
     * The content starts INVISIBLE and is only revealed when the last show child starts, so
     * nothing appears during the 200 ms start delay. setDuration and setInterpolator on the set
     * apply to every child, so each show child runs for 300 ms with overshoot.
     */
    private void setAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView.setVisibility(View.INVISIBLE);
            this.mShowAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this.mContext, R.animator.d);
            this.mShowAnimatorSet.setTarget(this.mTopView);
            this.mShowAnimatorSet.setDuration(300L);
            this.mShowAnimatorSet.setStartDelay(200L);
            this.mShowAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
            ArrayList<Animator> childAnimations = this.mShowAnimatorSet.getChildAnimations();
            // getChildAnimations keeps the order in which the children were added, so this is the
            // last child.
            this.mLastShowAnimator = childAnimations.get(childAnimations.size() - 1);
            this.mDismissAnimatorRunnable = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        CommonOptionTipDialog.this.mDismissAnimatorSet.start();
                    } else {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            };
            this.mDismissAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this.mContext, R.animator.c);
            this.mDismissAnimatorSet.setTarget(this.mTopView);
            ArrayList<Animator> childAnimations2 = this.mDismissAnimatorSet.getChildAnimations();
            this.mLastDismissAnimatior = childAnimations2.get(childAnimations2.size() - 1);
            this.mDismissRunnable = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        CommonOptionTipDialog.this.dismiss();
                    } else {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            };
            // These two children are the only animators with this dialog as listener. The else
            // branch in onAnimationEnd therefore means the last dismiss child ended.
            this.mLastShowAnimator.addListener(this);
            this.mLastDismissAnimatior.addListener(this);
            return;
        }
        ipChange.ipc$dispatch("setAnimation.()V", new Object[]{this});
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onShow.(Landroid/content/DialogInterface;)V", new Object[]{this, dialogInterface});
            return;
        }
        // An empty or null text falls back to the fixed failure string.
        TextView textView = this.mTextView;
        String text = this.mText;
        if (TextUtils.isEmpty(text)) {
            text = "操作失败";
        }
        textView.setText(text);
        ISIconFontTextView iSIconFontTextView = this.mIconView;
        String iconText = this.mIconStr;
        // An empty or null icon falls back to the FAILED_IMAGE glyph from resources.
        if (TextUtils.isEmpty(iconText)) {
            iconText = getContext().getResources().getString(FAILED_IMAGE);
        }
        iSIconFontTextView.setText(iconText);
        this.mShowAnimatorSet.start();
    }

    /**
     * Detaches both listeners and drops every pending runnable, so no delayed dismiss animation or
     * dismiss runs afterwards. If onCreate never ran, the animators are null and nothing happens.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Animator animator = this.mLastShowAnimator;
            if (animator != null && this.mLastDismissAnimatior != null) {
                Handler handler = this.mHandler;
                if (handler != null) {
                    animator.removeAllListeners();
                    this.mLastDismissAnimatior.removeAllListeners();
                    this.mHandler.removeCallbacksAndMessages(null);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Reveals the content only when the last show child starts, not when the set starts.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        } else if (animator == this.mLastShowAnimator) {
            this.mTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chains the two phases. The tip stays visible 1000 ms after the show animation ends, then the
     * dismiss set runs, and the dialog closes 200 ms after that set's last child ends.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (animator == this.mLastShowAnimator) {
                this.mHandler.postDelayed(this.mDismissAnimatorRunnable, (long) 1000);
            } else {
                this.mHandler.postDelayed(this.mDismissRunnable, (long) 200);
            }
        } else {
            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }

    /**
     * Routes the one name hash it knows to super$onCreate with the bundle as the only argument.
     * Any other name throws InstantReloadException, which is then rethrown unchecked.
     */
    public static Object ipc$super(CommonOptionTipDialog commonOptionTipDialog, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonOptionTipDialog"));
            }
            commonOptionTipDialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }

    /**
     * The generic cast lets any Throwable escape without a throws clause. The method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Gives ipc$super a path to the superclass onCreate, which a static method cannot reach with
     * super directly.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
