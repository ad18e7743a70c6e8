/*
 * Inflates the half-screen live layout into a given ViewStub and acts as the view half of a
 * presenter pair. It renders the online count and tag, swaps in an end-of-live panel sized to the
 * video height, and hands out child ViewStubs by id so frames can build their own views inside the
 * root. Clicks go back out either to the presenter (share) or, from the end panel, to the Activity
 * or the event center. Each method first checks the static $ipChange; when it is set, the call is
 * forwarded through ipc$dispatch with the method descriptor and arguments, and the local body is
 * skipped. Most local bodies do nothing or return null when inflation never produced mRootGroup.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class HalfScreenLiveView implements HalfScreenLiveContact.INoticeView {
    /**
     * Static hook shared by every instance; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives the share click from the bov child; PreliveView passes its PreliveFrame here.
     */
    public HalfScreenLiveContact.INoticePresent mPresent;
    public Context mContext;
    private View mHomeBtn;
    private View mEndView;
    public ViewGroup mRootGroup;
    /**
     * Height applied to the end panel when onShowEnd first inflates it.
     */
    private int mVideoHeigh;

    public HalfScreenLiveView(HalfScreenLiveContact.INoticePresent present, Context context, ViewStub stub, int videoHigh) {
        mPresent = present;
        mContext = context;
        mVideoHeigh = videoHigh;
        // With a null stub nothing is inflated and mRootGroup stays null, so the methods below
        // become no-ops or return null.
        if (stub != null) {
            // The layout must be set before inflate(); inflate() swaps the stub for the new layout
            // in its parent and returns the new root.
            stub.setLayoutResource(R.layout.ys);
            mRootGroup = (ViewGroup) stub.inflate();
            if (mRootGroup != null) {
                // The bov child forwards clicks to the presenter's showShareFrame, which in
                // PreliveFrame builds the share from the global video info.
                mRootGroup.findViewById(R.id.bov).setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            mPresent.showShareFrame();
                        } else {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the room as live. It sets the br2 background, then calls onShowTag, then writes the
     * count formatted by NumberUtils into the ae4 string on br4. The onShowTag call is virtual, so
     * a subclass override such as PreliveView's runs at this point.
     */
    @Override
    public void onShowLive(long onlineCount) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.findViewById(R.id.br2).setBackgroundResource(R.drawable.s1);
                onShowTag();
                ((TextView) mRootGroup.findViewById(R.id.br4)).setText(mContext.getString(R.string.ae4, NumberUtils.formatOnLineNumber(onlineCount)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onShowLive.(J)V", new Object[]{this, new Long(onlineCount)});
    }

    /**
     * Swaps the br3 image. This body assumes mRootGroup has already been inflated.
     */
    @Override
    public void onShowTag() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((ImageView) mRootGroup.findViewById(R.id.br3)).setImageResource(R.drawable.aaw);
        } else {
            ipChange.ipc$dispatch("onShowTag.()V", new Object[]{this});
        }
    }

    /**
     * Shows the end-of-live state. It hides the keyboard, makes br2 INVISIBLE (it keeps its
     * space), and inflates the bjl stub on the first call only; later calls reuse mEndView.
     */
    @Override
    public void onShowEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            hideKeyboard();
            if (mRootGroup != null) {
                mRootGroup.findViewById(R.id.br2).setVisibility(View.INVISIBLE);
                // A ViewStub leaves the view tree once it is inflated, so the stub can only be
                // found and inflated on the first call; mEndView keeps the result for every later
                // call.
                if (mEndView == null) {
                    mEndView = ((ViewStub) mRootGroup.findViewById(R.id.bjl)).inflate();
                    // The panel height is forced to the video height passed to the constructor.
                    ViewGroup.LayoutParams layoutParams = mEndView.getLayoutParams();
                    layoutParams.height = mVideoHeigh;
                    mEndView.setLayoutParams(layoutParams);
                    mHomeBtn = mEndView.findViewById(R.id.bhs);
                    mHomeBtn.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // If the adapter reports finishActivity support, the home button
                                // closes the host, but only when mContext is an Activity.
                                // Otherwise it posts the goto.home event for an observer to act
                                // on.
                                if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                                    if (mContext instanceof Activity) {
                                        ((Activity) mContext).finish();
                                    }
                                } else {
                                    TBLiveEventCenter.getInstance().postEvent(
                                        "com.taobao.taolive.room.goto.home");
                                }
                            } else {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            }
                        }
                    });
                }
                // Runs on the first and on later calls alike, so each onShowEnd leaves the end
                // panel visible.
                mEndView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onShowEnd.()V", new Object[]{this});
    }

    /**
     * Each stub getter follows one pattern: look up a fixed child id in the root and cast it to
     * ViewStub, or return null when there is no root.
     */
    @Override
    public ViewStub getNoticeWeexStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getNoticeWeexStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bl3);
        } else {
            return null;
        }
    }

    @Override
    public ViewStub getInputStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getInputStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bl_);
        } else {
            return null;
        }
    }

    /**
     * addWhere is the resource id of a ViewStub inside the root, and the frame builds its view
     * into it through onCreateView. Returns false only when there is no root; otherwise it returns
     * true once the frame has been handed the stub, whatever the frame does with it.
     */
    @Override
    public boolean onAddFrameView(BaseFrame frame, int addWhere) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onAddFrameView.(Lcom/taobao/gardelix/aliliveframework/frame/BaseFrame;I)Z", new Object[]{this, frame, new Integer(addWhere)})).booleanValue();
        } else if (mRootGroup == null) {
            return false;
        } else {
            frame.onCreateView((ViewStub) mRootGroup.findViewById(addWhere));
            return true;
        }
    }

    @Override
    public ViewStub getChatBarStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getChatBarStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bl2);
        } else {
            return null;
        }
    }

    @Override
    public ViewStub getFavorAnimStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getFavorAnimStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bjy);
        } else {
            return null;
        }
    }

    @Override
    public ViewStub getShowcaseStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getShowcaseStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bp3);
        } else {
            return null;
        }
    }

    @Override
    public ViewStub getLogoStub() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ViewStub) ipChange.ipc$dispatch("getLogoStub.()Landroid/view/ViewStub;", new Object[]{this});
        } else if (mRootGroup != null) {
            return (ViewStub) mRootGroup.findViewById(R.id.bm2);
        } else {
            return null;
        }
    }

    /**
     * The lookup is scoped to the inflated root and returns null when inflation never happened.
     */
    @Override
    public View findViewById(int id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("findViewById.(I)Landroid/view/View;", new Object[]{this, new Integer(id)});
        } else if (mRootGroup != null) {
            return mRootGroup.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * Only sets the root to GONE, which frees its layout space; child views and listeners stay
     * attached.
     */
    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mRootGroup != null) {
                mRootGroup.setVisibility(View.GONE);
            }
        } else {
            ipChange.ipc$dispatch("onDestory.()V", new Object[]{this});
        }
    }

    /**
     * mContext must be an Activity, because it is cast before KeyboardUtils.hideKeyboard is
     * called.
     */
    private void hideKeyboard() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            KeyboardUtils.hideKeyboard((Activity) mContext, null);
        } else {
            ipChange.ipc$dispatch("hideKeyboard.()V", new Object[]{this});
        }
    }
}
