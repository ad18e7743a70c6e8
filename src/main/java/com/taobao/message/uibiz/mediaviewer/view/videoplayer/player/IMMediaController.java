/*
 * Wraps Android's MediaController so that showing and hiding it also adds it to, or removes it
 * from, a chosen container, and tells registered listeners. Call setParent first: it stores the
 * container and the bottom-aligned layout params that show() later uses to attach the view. hide()
 * detaches the view, notifies listeners, then runs the superclass hide. setAnchorView hides the
 * inner first child after anchoring. When $ipChange is set, each guarded method forwards its call
 * there and returns at once.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class IMMediaController extends MediaController {

    /**
     * When non-null, every method with a guard hands its name and arguments to this object and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Listeners are notified before the superclass show or hide runs.
     */
    public interface ControllBarListener {
        void onHide();

        void onShow();
    }

    /**
     * Stays null until setParent; while null, show and hide only notify listeners and call the
     * superclass.
     */
    private ViewGroup viewGroup;
    /**
     * Built in setParent and used by show: full width, content height, pinned to the container's
     * bottom.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private List<ControllBarListener> mControllBarListeners = new ArrayList<>();

    public IMMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public IMMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public IMMediaController(Context context) {
        super(context);
    }

    public void setParent(ViewGroup viewGroup) {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("setParent.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
			return;
		}

		// Detaching first keeps this view from sitting in two parents when the container changes.
		removeParent();
		this.viewGroup = viewGroup;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is the value RelativeLayout treats as true for a verb rule.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	}

    private void removeParent() {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("removeParent.()V", new Object[]{this});
			return;
		}

		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void setAnchorView(View view) {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("setAnchorView.(Landroid/view/View;)V", new Object[]{this, view});
			return;
		}

		super.setAnchorView(view);
		// Runs after anchoring so the bar hidden is the one the superclass just set up.
		hideControlBar();
	}

	private void hideControlBar() {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("hideControlBar.()V", new Object[]{this});
			return;
		}

		// Walks first child, then that child's first child, and sets it GONE; if the first child
		// is not a ViewGroup nothing changes.
		View contoller = getChildAt(0);
		if (contoller != null && contoller instanceof ViewGroup) {
			View controlBar = ((ViewGroup) contoller).getChildAt(0);
			if (controlBar == null) {
				return;
			}
			controlBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void hide() {

		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("hide.()V", new Object[]{this});
			return;
		}

		// Removal only happens while showing and while the container really holds this view, so a
		// repeated hide leaves the container alone.
		if (isShowing()) {
			if (viewGroup != null && viewGroup.indexOfChild(IMMediaController.this) != -1) {
				try {
					viewGroup.removeView(IMMediaController.this);
				} catch (Throwable ingore) {

				}
			}
		}
		// Listeners hear onHide on every call, even when the controller was not showing.
		if (mControllBarListeners != null) {
			for (ControllBarListener listener : mControllBarListeners) {
				listener.onHide();
			}
		}
		super.hide();
	}

	@Override
	public void show() {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("show.()V", new Object[]{this});
			return;
		}

		// addView fails if the view still has a parent, so it is detached first; attaching only
		// when not showing avoids adding it twice.
		if (!isShowing() && viewGroup != null) {
			removeParent();
			viewGroup.addView(IMMediaController.this, layoutParams);
		}
		if (mControllBarListeners != null) {
			for (ControllBarListener listener : mControllBarListeners) {
				listener.onShow();
			}
		}
		super.show();
	}

	public void addControllBarListener(ControllBarListener listener) {
		if($ipChange != null && $ipChange instanceof IpChange){
			$ipChange.ipc$dispatch("addControllBarListener.(Lcom/taobao/message/uibiz/mediaviewer/view/videoplayer/player/IMMediaController$ControllBarListener;)V", new Object[]{this, listener});
			return;
		}

		// No duplicate check: a listener added twice is notified twice.
		mControllBarListeners.add(listener);
	}

	// Routes hot-patch calls to the superclass implementations, keyed by the method signature's hash.
	public static Object ipc$super(IMMediaController controller, String methodName, Object... args) {
		try {
			// Three hash values route to super$hide, super$setAnchorView and super$show; any other
			// name raises InstantReloadException.
			int hashCode = methodName.hashCode();
			if (hashCode != -1775111991) {
				if (hashCode != -515452817) {
					if (hashCode != -340027132) {
						throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
								methodName, Integer.valueOf(methodName.hashCode()),
								"com/taobao/message/uibiz/mediaviewer/view/videoplayer/player/IMMediaController"));
					}
					controller.super$show();
					return null;
				}
				controller.super$setAnchorView((View) args[0]);
				return null;
			}
			controller.super$hide();
			return null;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The unchecked cast is erased, so a checked throwable leaves undeclared.
		throw (T) thrown;
	}

	/**
	 * These bridges run only the superclass bodies, skipping the container and listener work in
	 * the overrides.
	 */
	private void super$show() {
		super.show();
	}

	private void super$setAnchorView(View anchor) {
		super.setAnchorView(anchor);
	}

	private void super$hide() {
		super.hide();
	}
}
