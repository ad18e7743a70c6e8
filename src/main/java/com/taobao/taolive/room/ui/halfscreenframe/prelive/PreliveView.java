/*
 * Adapts the half-screen live view to the pre-live state. It restyles the tag area, shows a cover
 * image sized to the video height, and toggles the share button and the full-screen bottom bar as
 * full-screen focus changes. It inherits the root, the share click and the stub getters from
 * HalfScreenLiveView, and adds show and hide, which switch the whole root between VISIBLE and
 * GONE. Every body that touches views skips its work when the root was never inflated, and each
 * method defers to $ipChange when that hook is set.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveView;

public class PreliveView extends HalfScreenLiveView implements PreliveContact.IPreliveView {
    public static transient volatile IpChange $ipChange;

    public PreliveView(PreliveFrame preliveFrame, Context context, ViewStub stub, int videoHigh) {
        // Passes the frame as presenter, so share clicks inside the root reach
        // PreliveFrame.showShareFrame.
        super(preliveFrame, context, stub, videoHigh);
    }

    /**
     * Also runs from the inherited onShowLive. There, onShowLive first sets br2's s1 background,
     * and this override then clears it to none, uses the aax image and makes br4 GONE. onShowLive
     * still writes the count text into br4 afterwards, but br4 stays hidden.
     */
    @Override
    public void onShowTag() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.findViewById(R.id.br2).setBackgroundResource(0);
                ((ImageView) mRootGroup.findViewById(R.id.br3)).setImageResource(R.drawable.aax);
                mRootGroup.findViewById(R.id.br4).setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("onShowTag.()V", new Object[]{this});
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the share button's space, so the layout around it does not
     * reflow when full screen toggles.
     */
    private void onShowShareBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.findViewById(R.id.bov).setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("onShowShareBtn.()V", new Object[]{this});
        }
    }

    private void onHideShareBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.findViewById(R.id.bov).setVisibility(View.INVISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("onHideShareBtn.()V", new Object[]{this});
        }
    }

    /**
     * The bottom bar is GONE while full-screen focus is held and VISIBLE otherwise; a missing bl7
     * child is skipped.
     */
    private void onShowBottomBar(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                View fullScreenBottomBar = mRootGroup.findViewById(R.id.bl7);
                if (fullScreenBottomBar != null) {
                    if (hasFocus) {
                        fullScreenBottomBar.setVisibility(View.GONE);
                    } else {
                        fullScreenBottomBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onShowBottomBar.(Z)V", new Object[]{this, new Boolean(hasFocus)});
        }
    }

    /**
     * Unlike onDestory, hide can be reversed by show; both only change the root's visibility.
     */
    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    /**
     * bne must be an AliUrlImageView for this cast to work. The height is applied only when layout
     * params already exist. A null URL leaves whatever image was set before, yet the view is made
     * visible whenever a root exists.
     */
    @Override
    public void onShowCoverImg(int videoHigh, String coverImg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                AliUrlImageView coverImgView = (AliUrlImageView) mRootGroup.findViewById(R.id.bne);
                ViewGroup.LayoutParams layoutParams = coverImgView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = videoHigh;
                    coverImgView.setLayoutParams(layoutParams);
                }
                if (coverImg != null) {
                    coverImgView.setImageUrl(coverImg);
                }
                coverImgView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onShowCoverImg.(ILjava/lang/String;)V", new Object[]{this, new Integer(videoHigh), coverImg});
    }

    /**
     * For example, true makes the share button INVISIBLE and the bottom bar GONE, while false
     * makes both VISIBLE again.
     */
    @Override
    public void onShowFullScreen(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (hasFocus) {
                onHideShareBtn();
            } else {
                onShowShareBtn();
            }
            onShowBottomBar(hasFocus);
            return;
        }
        ipChange.ipc$dispatch("onShowFullScreen.(Z)V", new Object[]{this, new Boolean(hasFocus)});
    }

    /**
     * Runs the base teardown first; in every case with a root, the root ends up GONE.
     */
    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestory();
            if (mRootGroup != null) {
                mRootGroup.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestory.()V", new Object[]{this});
    }

    // Routes patched calls to the superclass implementations.
    public static Object ipc$super(PreliveView view, String method, Object... args) {
        try {
            // Only onDestory is routed to the superclass; any other descriptor throws
            // InstantReloadException.
            switch (method.hashCode()) {
                case 213841980:
                    view.super$onDestory();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", method, Integer.valueOf(method.hashCode()), "com/taobao/taolive/room/ui/halfscreenframe/prelive/PreliveView"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the original throwable unchanged, checked or not, with no wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge so ipc$super can reach HalfScreenLiveView.onDestory.
     */
    private void super$onDestory() {
        super.onDestory();
    }
}
