/*
 * A FrameLayout base that builds its content view from a subclass and places it docked to the
 * right or to the bottom of the screen. The constructor asks the subclass for the content view,
 * then reads display metrics and sizes that view through onCreateLayoutParams. show, hide and
 * dismiss change the visibility of both this layout and the content view, and show and hide also
 * slide the content. Every instance method first checks the static $ipChange. When it is set, the
 * call goes to its ipc$dispatch and the method body does not run.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 从右边弹出的view (width=height=screen.height)
 * 或底部弹出的view (width=screen.width)
 */
public abstract class BasePopupView extends FrameLayout {

	/**
	 * Shared across all instances. When non-null, every guarded method hands its call and
	 * arguments to this object instead of running its own body.
	 */
	public static transient volatile IpChange $ipChange;
	/**
	 * Duration in milliseconds for both the slide-in and the slide-out animation.
	 */
	private static final int TRANSLATE_DURATION = 250;
	public Context mContext;
	public ViewGroup mContentView;
	/**
	 * Chooses the sizing branch in onCreateLayoutParams. It is set before onCreateContentView
	 * runs, so subclasses can read it there.
	 */
	public boolean mbPopFromRight = false;
	private OnDismissListener mOnDismissListener;

	/**
	 * onCreateContentView runs inside this base constructor, before any subclass field
	 * initializers have run. Subclass fields are therefore still at their defaults during that
	 * call. The result is cast to ViewGroup, so a subclass that returns a non-ViewGroup view fails
	 * here.
	 */
	public BasePopupView(@NonNull Context context, @NonNull ViewGroup parentView, boolean fromRight) {
		super(context);
		mContext = context;
		mbPopFromRight = fromRight;
		mContentView = (ViewGroup) onCreateContentView(parentView);
		if (mContentView != null) {
			// For an Activity, this object is filled from the window's default display. Otherwise
			// it is replaced by the resources' metrics.
			DisplayMetrics dm = new DisplayMetrics();
			if (mContext instanceof Activity) {
				((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
			} else {
				dm = mContext.getResources().getDisplayMetrics();
			}
			// Only the layout params of the content view are set here.
			FrameLayout.LayoutParams lp = onCreateLayoutParams(mContentView, dm);
			mContentView.setLayoutParams(lp);
		}
	}

	public BasePopupView(@NonNull Context context, @NonNull ViewGroup parentView) {
		this(context, parentView, false);
	}

	public abstract View onCreateContentView(ViewGroup container);

	public FrameLayout.LayoutParams onCreateLayoutParams(View view,
	                                                     DisplayMetrics dm) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("onCreateLayoutParams.(Landroid/view/View;Landroid/util/DisplayMetrics;)Landroid/widget/FrameLayout$LayoutParams;", new Object[]{this, view, dm});
		}
		// Any existing params are reused and changed in place. This cast requires them to be
		// FrameLayout.LayoutParams. Without existing params, both dimensions start as
		// MATCH_PARENT.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		if (mbPopFromRight) {
			// Right-docked content becomes a square of screen height. On a 1080x2340 portrait
			// screen it is 2340x2340.
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			lp.width = dm.heightPixels;
			lp.height = dm.heightPixels;
		} else {
			// Bottom-docked content takes the full screen width, 1080 in that example. Its height
			// is left as it was: MATCH_PARENT when fresh, otherwise whatever the view already had.
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			lp.width = dm.widthPixels;
		}
		return lp;
	}

	public void show() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("show.()V", new Object[]{this});
			return;
		}
		setVisibility(View.VISIBLE);
		if (mContentView != null) {
			mContentView.setVisibility(View.VISIBLE);
			mContentView.startAnimation(createTranslationInAnimation());
		}
	}

	public void hide() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("hide.()V", new Object[]{this});
			return;
		}
		// The content view stays VISIBLE until the slide-out ends. Until then, isShowing still
		// returns true.
		setVisibility(View.INVISIBLE);
		if (mContentView != null) {
			Animation animation = createTranslationOutAnimation();
			animation.setAnimationListener(new Animation.AnimationListener() {

				public static transient volatile IpChange $ipChange;

				@Override
				public void onAnimationStart(Animation animation) {
					IpChange ipChange = $ipChange;
					if (ipChange != null && ipChange instanceof IpChange) {
						ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					IpChange ipChange = $ipChange;
					if (ipChange != null && ipChange instanceof IpChange) {
						ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					IpChange ipChange = $ipChange;
					if (ipChange != null && ipChange instanceof IpChange) {
						ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
						return;
					}
					// Runs only once the out animation completes.
					mContentView.setVisibility(View.INVISIBLE);
				}
			});
			mContentView.startAnimation(animation);
		}
	}

	public void dismiss() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
			return;
		}
		// Unlike hide, there is no animation and both views become GONE at once.
		setVisibility(View.GONE);
		if (mContentView != null) {
			mContentView.setVisibility(View.GONE);
		}
		if (mOnDismissListener != null) {
			// The listener receives the content view, which is null if the subclass returned none.
			mOnDismissListener.onDismiss(mContentView);
		}
	}

	public void setOnDismissListener(OnDismissListener listener) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("setOnDismissListener.(Lcom/taobao/taolive/room/ui/view/BasePopupView$OnDismissListener;)V", new Object[]{this, listener});
			return;
		}
		mOnDismissListener = listener;
	}

	public boolean isShowing() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this})).booleanValue();
		}
		// The answer depends only on the content view's visibility, not on this layout's. Without
		// a content view it is always false.
		if (mContentView != null) {
			return (mContentView.getVisibility() == View.VISIBLE);
		} else {
			return false;
		}
	}

	private Animation createTranslationInAnimation() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (Animation) ipChange.ipc$dispatch("createTranslationInAnimation.()Landroid/view/animation/Animation;", new Object[]{this});
		}
		// Moves along Y only, starting one full own-height below its place (1.0) and ending at
		// rest (0.0).
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(TRANSLATE_DURATION);
		return anim;
	}

	private Animation createTranslationOutAnimation() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && ipChange instanceof IpChange) {
			return (Animation) ipChange.ipc$dispatch("createTranslationOutAnimation.()Landroid/view/animation/Animation;", new Object[]{this});
		}
		// The reverse of the in animation: it starts at rest and ends one own-height lower.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		anim.setDuration(TRANSLATE_DURATION);
		return anim;
	}

	/**
	 * No method name is handled here. Any name, including null through the NullPointerException
	 * from hashCode, ends in a thrown exception.
	 */
	public static Object ipc$super(BasePopupView view, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/BasePopupView"));
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	/**
	 * The unchecked generic cast is erased, so any Throwable, checked ones included, is thrown
	 * as-is. The RuntimeException return type lets callers write "throw rethrow$(t)" so the
	 * compiler sees the method end.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public interface OnDismissListener {

		public void onDismiss(View view);
	}

}
