/*
 * Shows a one-line notice banner over the live room that slides in, scrolls its text when it is
 * too wide or otherwise waits, and then slides out. onCreateView inflates the banner, hides it and
 * registers a listener with TBLiveVideoEngine for message types 1023 and 1004; a 1023 message
 * carries JSON whose notice string runs through updateNotice, showNotice, startMarquee and finally
 * hideNotice, while 1004 hides the banner at once. Timing is shared through mHandler, whose
 * pending message 1000 brings hideNotice via handleMessage. onCreateView must run before show,
 * hide, updateNotice or onDestroy, since they use mContainer or mNoticeContent set there.
 */
package com.taobao.taolive.room.ui.notice;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.MarqueeTextView;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class NoticeFrame extends BaseFrame implements IHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * Same value as the literal 1000 that startMarquee posts, stopMarquee removes and
     * handleMessage matches.
     */
    private static final int MSG_HIDE_NOTICE = 1000;
    public MarqueeTextView mNoticeContent;
    /**
     * The WeakHandler is built with this frame as its IHandler, so the messages it delivers come
     * back to handleMessage.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
        public void onMessageReceived(int msgType, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (msgType == 1023) {
                    // A null payload is ignored; a non-null one is cast to TLiveMsg and its data
                    // bytes are read as JSON text with a notice field.
                    if (data != null) {
                        try {
                            // Parse failures and a payload that is not a TLiveMsg both land in the
                            // catch and are only logged, leaving the current notice unchanged.
                            JSONObject parseObject = JsonUtils.parseObject(new String(((TLiveMsg) data).data));
                            if (parseObject != null) {
                                NoticeFrame.this.updateNotice(parseObject.getString("notice"));
                            }
                        } catch (Exception e) {
                            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                                TLiveAdapter.getInstance().getTLogAdapter().loge(e.toString(), "parser notice error");
                            }
                        }
                    }
                } else if (msgType == 1004) {
                    // Hides the banner immediately, without the slide-out animation.
                    NoticeFrame.this.mContainer.setVisibility(View.GONE);
                }
            } else {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(msgType), data});
            }
        }
    };

    public NoticeFrame(Context context) {
        super(context);
    }

    public NoticeFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing is inflated or registered for a null stub.
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.y7);
                this.mContainer = viewStub.inflate();
                // In portrait the banner is pushed down by TBLiveGlobals.sCutoutHeight on top of
                // its layout margin; in landscape the margin stays as inflated.
                if (!TBLiveGlobals.sLandScape) {
                    ((ViewGroup.MarginLayoutParams) this.mContainer.getLayoutParams()).topMargin += TBLiveGlobals.sCutoutHeight;
                }
                // The cast requires this view in the inflated layout to be a MarqueeTextView.
                this.mNoticeContent = (MarqueeTextView) this.mContainer.findViewById(R.id.bm9);
                // The filter passes only types 1023 and 1004, the same two the listener acts on.
                TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
                    public boolean filter(int i) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return i == 1023 || i == 1004;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
                    }
                });
                // Starts hidden; it becomes visible only through showNotice or show.
                this.mContainer.setVisibility(View.GONE);
                this.mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // android.view.View.OnLayoutChangeListener
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Logs the new and old bounds on every layout change, before the width
                            // check.
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", " left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom + "oldLeft = " + oldLeft + " oldTop = " + oldTop + " oldRight = " + oldRight + " oldBottom = " + oldBottom);
                            int newWidth = right - left;
                            // Only a widening layout updates the marquee width: a change from 0 to
                            // 1080 passes 1080 minus dip2px of 32 as the parent width, while a
                            // shrinking or equal width leaves the previous value.
                            if (newWidth > oldRight - oldLeft) {
                                NoticeFrame.this.mNoticeContent.setParentWidth(newWidth - DensityUtil.dip2px(NoticeFrame.this.mContext, 32.0f));
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onLayoutChange.(Landroid/view/View;IIIIIIII)V", new Object[]{this, view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.hide();
            // Hides the banner directly, with no animation, after BaseFrame's own hide.
            this.mContainer.setVisibility(View.GONE);
            return;
        }
        ipChange.ipc$dispatch("hide.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.show();
            // Shows the banner directly, with no animation and without starting the marquee or
            // hide timer.
            this.mContainer.setVisibility(View.VISIBLE);
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    public void updateNotice(String notice) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Empty or null notices are dropped, so the banner keeps its current state and text.
            if (!TextUtils.isEmpty(notice)) {
                this.mNoticeContent.setText(notice);
                // A new notice restarts the whole cycle even if an earlier one is still on screen.
                showNotice();
            }
        } else {
            ipChange.ipc$dispatch("updateNotice.(Ljava/lang/String;)V", new Object[]{this, notice});
        }
    }

    /**
     * Runs when the slide-in ends. When the text does not fit it scrolls once and hideNotice runs
     * on marquee completion; otherwise the banner stays until message 1000 fires after a 5000
     * delay.
     */
    public void startMarquee() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mNoticeContent.outOfBounds() || this.mHandler == null) {
                this.mNoticeContent.setMarqueeRepeatLimit(1);
                this.mNoticeContent.startScroll();
                this.mNoticeContent.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.taolive.room.ui.view.MarqueeTextView.OnMarqueeCompleteListener
                    public void onMarqueeComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            NoticeFrame.this.hideNotice();
                        } else {
                            ipChange.ipc$dispatch("onMarqueeComplete.()V", new Object[]{this});
                        }
                    }
                });
                return;
            }
            // Removing first keeps a single pending hide, so each new notice gets the full wait.
            this.mHandler.removeMessages(1000);
            this.mHandler.sendEmptyMessageDelayed(1000, 5000);
            return;
        }
        ipChange.ipc$dispatch("startMarquee.()V", new Object[]{this});
    }

    /**
     * Cancels both ways a visible notice can end, the pending hide message and a running scroll,
     * so a new notice is not cut short by the previous one's timer.
     */
    private void stopMarquee() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WeakHandler weakHandler = this.mHandler;
            if (weakHandler != null) {
                weakHandler.removeMessages(1000);
            }
            this.mNoticeContent.stopScroll();
            return;
        }
        ipChange.ipc$dispatch("stopMarquee.()V", new Object[]{this});
    }

    private void showNotice() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            stopMarquee();
            // Type 2 is relative to the parent and type 1 relative to the view itself, so x stays
            // at 0 and y moves from minus one own height to 0: a 100-pixel-tall banner starts 100
            // pixels above its place and slides down over 1000 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 1, -1.0f, 2, 0.0f);
            translateAnimation.setDuration(1000);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Visibility is set after the old animation is cleared, so whatever that animation's
            // end handler does on being cleared, the banner is left VISIBLE.
            this.mContainer.clearAnimation();
            this.mContainer.setAnimation(translateAnimation);
            this.mContainer.setVisibility(View.VISIBLE);
            translateAnimation.start();
            // The end handler starts the marquee phase; the start and repeat handlers do nothing.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        NoticeFrame.this.startMarquee();
                    } else {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                    } else {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("showNotice.()V", new Object[]{this});
    }

    public void hideNotice() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Mirror of the slide-in: y moves from 0 to minus one own height over 1000 ms with
            // deceleration, so the banner slides up out of its place.
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 1, -1.0f);
            translateAnimation.setDuration(1000);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            this.mContainer.clearAnimation();
            this.mContainer.setAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Setting GONE after the slide keeps the banner from being drawn back at
                        // its resting position once the animation stops applying.
                        NoticeFrame.this.mContainer.setVisibility(View.GONE);
                    } else {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                    } else {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }
            });
            translateAnimation.start();
            return;
        }
        ipChange.ipc$dispatch("hideNotice.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.sdk.model.IHandler
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only message 1000 is handled; other what values are ignored.
            if (message.what == 1000) {
                hideNotice();
            }
        } else {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // Unregistering stops further 1023 or 1004 messages from reaching this destroyed
            // frame.
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
            this.mNoticeContent.clearAnimation();
            this.mNoticeContent.stopScroll();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    // Instant Run hook: calls a superclass method chosen by its signature string.
    public static Object ipc$super(NoticeFrame frame, String methodName, Object... args) {
        try {
            // Three superclass method names, matched by their hash, route to super$show,
            // super$onDestroy and super$hide; any other name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != -1775111991) {
                if (hashCode != -1504501726) {
                    if (hashCode != -340027132) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/notice/NoticeFrame"));
                    }
                    frame.super$show();
                    return null;
                }
                frame.super$onDestroy();
                return null;
            }
            frame.super$hide();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so the caught Throwable is rethrown unchanged without
     * wrapping or a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These wrappers let the static ipc$super reach BaseFrame's show, onDestroy and hide.
     */
    private void super$show() {
        super.show();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$hide() {
        super.hide();
    }
}
