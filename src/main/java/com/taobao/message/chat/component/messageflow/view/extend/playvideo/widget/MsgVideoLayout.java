/*
 * Hosts a message-flow video cell that DinamicX renders. It binds the cell to a list position and
 * decides when the shared PlayableManager opens, plays or destroys the player. onRenderView
 * rebinds when the position changes and registers scroll, recycle and activity listeners through
 * one ListenerProxy per message flow. Scroll idle, first layout and activity resume then call
 * readyPlay, which needs no other video playing, a usable source, autoplay, at least half the view
 * visible and no start already pending. Starts go through a static PlayableHandler that every
 * instance shares, which delays them 600 ms and counts pending posts.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.MsgVideoUtil;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.PlayableManager;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ListenerProxy;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ScrollListener;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.DinamicXHandler;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;

/**
 * Video layout in the message flow.
 *
 * Auto play only starts on Wi-Fi; the video plays while at least half of it is visible
 * and stops once less than half of it is visible.
 */
@Keep
public class MsgVideoLayout extends DXNativeFrameLayout implements RecyclerView.RecyclerListener, IPlayableComponent,IActivityListener {



    /**
     * Multiplier for the player height. playPlayable uses it only when it is positive, so with the
     * initial -1 the measured height stays in force.
     */
    private double mScale = -1.0; // video frame ratio
    private String mVideoSource;
    private String mVideoID;
    private String mVideoURL;
    /**
     * Copied from PlayableManager.isAutoPlay in updatePlayableAttr. When false, playPlayable opens
     * the player on any network; when true, only on Wi-Fi.
     */
    private boolean mAutoplay = false; // get from PlayableManager
    /**
     * Cleared by the first zero-offset onScrolled, so the layout-triggered start runs once per
     * instance.
     */
    public boolean isFirstShow = true;
    /**
     * Taken from the root view tag R.id.aru. It is -1 until the first render, so a first render
     * with any other tag value rebinds.
     */
    private int mPosition = -1; // position
    private int mPlayableWidth; // player width
    private int mPlayableHeight; // player height
    private PlayableAttrs mPlayableAttrs; // attrs for playable player,contain node
    /**
     * Key built from video ID, URL, source and position; getPlayableIndex prefixes the context
     * string to it.
     */
    private String mPlayableSource; //unique identify
    // event handler
    private static PlayableHandler handler = new PlayableHandler();
    // layout and data and tools
    private DXRuntimeContext mDxRuntimeContext;
    private DXMsgVideoPlayerWidgetNode mNode;
    /**
     * Read from the root view tag R.id.arr. It supplies the message flow for listener registration
     * and the activity listener registry, and stays null until the first render, which onDestroy
     * checks.
     */
    private DinamicXHandler mDinamicXHandler;

    /**
     * onViewRecycled runs its cleanup only while this is true; onRenderView sets it false after
     * binding.
     */
    private boolean mNeedRecycle = true;


    /**
     * Minimum visible share of the player area for the view to count as shown; exactly 0.5 counts
     * as shown.
     */
    private static final float DEFAULT_TRIGGER_OFFSET = 0.5f;

    /**
     * Unregisters this view's scroll and recycle listeners from the flow's proxy, then detaches
     * the proxy from the message flow and clears its tag, so the next view to register builds a
     * new proxy. Returns at once when no render has bound a handler.
     */
    @Override
    public void onDestroy() {
        if(mDinamicXHandler==null){
            return;
        }
        if(mDinamicXHandler.getMessageFlow()!=null) {
            if (mScrollListener != null) {
                removeOnScrollListener(mDinamicXHandler.getMessageFlow(), mScrollListener);
            }
            removeRecyclerListener(mDinamicXHandler.getMessageFlow(), this);
            recycleFowardOnScrollAndViewRecycleListenerProxy(mDinamicXHandler.getMessageFlow());
        }
        MessageLog.e("cbq@video",this+"onRelease, pos = " + mPosition);
    }


    public MsgVideoLayout(@NonNull Context context) {
        super(context);
    }

    public MsgVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //DX base callback
    public void onRenderView(Context context, DXRuntimeContext runtimeContext,
                             DXMsgVideoPlayerWidgetNode node) {

        // Rebinds only when the root view's position tag differs from the stored position, so a
        // re-render of the same row leaves running playback alone. The tag must hold an Integer,
        // since the cast unboxes it.
        if((int)runtimeContext.getRootView().getTag(R.id.aru)!=mPosition){
            // clear handler
            handler.removeCallbacksAndMessages(null);
            // stop after scroll out screen or end
            if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
                // The view is being reused for another position, so a video it was playing is
                // destroyed before the new binding.
                stopPlayable();
            }

            // update
            mDxRuntimeContext = runtimeContext;
            mNode = node;
            // The listener calls below dereference this handler, so the root view must carry it
            // under R.id.arr.
            this.mDinamicXHandler = (DinamicXHandler)runtimeContext.getRootView().getTag(R.id.arr);
            this.mPosition = (int)runtimeContext.getRootView().getTag(R.id.aru);

            //update listener when position changed
            if (mScrollListener != null) {
                // Old registrations are removed before new ones are added, so a rebound view is
                // not registered twice on the same flow's proxy or activity registry.
                removeOnScrollListener(mDinamicXHandler.getMessageFlow(), mScrollListener);
            }
            removeRecyclerListener(mDinamicXHandler.getMessageFlow(), this);
            mDinamicXHandler.removeActivityListener(this);
            mScrollListener = new ScrollListener(this);
            if (mScrollListener != null) {
                addOnScrollListener(mDinamicXHandler.getMessageFlow(), mScrollListener);
            }
            setRecyclerListener(mDinamicXHandler.getMessageFlow(), this);
            mDinamicXHandler.addActivityListener(this);


            // Attributes are read after mPosition is updated, so the playable key includes the new
            // position; applyAttrForView then reads the size from the new node.
            updatePlayableAttr(node);
            applyAttrForView();

            // From here on, onViewRecycled skips its cleanup for this view.
            mNeedRecycle = false;
            MessageLog.e("cbq@video",this+"update, pos = " + mPosition);
        }else {
            MessageLog.e("cbq@video",this+"skip update, pos = " + mPosition);
        }



    }

    //Activity call back
    @Override
    public void onResume() {

        // Only the view whose key matches the manager's current playable resumes and mutes it;
        // other visible video views just try a fresh start through readyPlay.
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            PlayableManager.getInstance().onActivityResume();
            PlayableManager.getInstance().setPlayableMute();
        }
        // start play
        if (readyPlay()) {
            startPlayable();
        }

        MessageLog.e("cbq@video",this+"onResume, pos = " + mPosition);
    }

    //Activity call back
    @Override
    public void onPause() {
        MessageLog.e("cbq@video",this+"onPause, pos = " + mPosition);
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            PlayableManager.getInstance().onActivityPause();
            stopPlayable();
        }
        // Because the handler is static, this cancels pending starts for every video layout, not
        // only this one.
        handler.removeCallbacksAndMessages(null);

        // Assumes the view was created with an Activity context. On finishing, all playable state
        // and this context's playing indexes are cleared, keyed by the same context string that
        // getPlayableIndex uses as a prefix.
        Activity activity = ((Activity) getContext());
        if (activity.isFinishing()) {
            PlayableManager.getInstance().clearAllPlayableState();
            PlayableManager.getInstance().clearPlayingPlayableIndexsWhenPausing(getContext().toString());
            stopPlayable();
        }
    }

    /**
     * Attribute effects view
     */
    public void applyAttrForView() {
        // update attribute
        mPlayableWidth = mNode.getMeasuredWidth();
        // A size change invalidates a running player, so the current one is destroyed; the next
        // start reopens it with these dimensions.
        mPlayableHeight = mNode.getMeasuredHeight();
        //changed attr，stop play
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            stopPlayable();
        }
    }

    /**
     * judge if ready for play
     */
    private boolean readyPlay(){
        // only if no other playable is playing
        return PlayableManager.getInstance().hasNoPlayablePlay() && isVideoSourceOK() && mAutoplay && !isHalfHide() && !handler.hasMessages();
    }

    /**
     * if video source is ready
     */
    private boolean isVideoSourceOK(){
        // Needs a source plus at least one of ID or URL. For example, source set, ID empty and URL
        // set passes.
        if(TextUtils.isEmpty(mVideoSource)){
            return false;
        }else {
            if(TextUtils.isEmpty(mVideoID)&&TextUtils.isEmpty(mVideoURL)){
                return false;
            }
            return true;
        }
    }


    /**
     * Judge view show part,if less than half is visible return true
     */
    private boolean isHalfHide() {
        // Returns true only below 0.5; a detached view yields 0 and counts as hidden.
        return !(getVisibleAreaOffset() >= DEFAULT_TRIGGER_OFFSET);
    }
    /**
     * 获得视频可见区域
     *
     * @return (Area visible width * Height) / (total width * height)  (0.0 - 1.0f)
     */
    @FloatRange(from = 0.0, to = 1.0)
    private float getVisibleAreaOffset() {

        // A detached view reports 0, which makes readyPlay false and shouldStop true.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return 0;

        }
        // 获取View的可视区域的矩形
        Rect rect = new Rect();
        Point point = new Point();
        // Holds the full player area from the measured size; a zero area skips the division and
        // returns 0.
        int visibleViewArea = this.mPlayableWidth * this.mPlayableHeight;
        if (getGlobalVisibleRect(rect, point) && visibleViewArea > 0) {
            int visableBottomLinePos = MsgVideoUtil.getVisableBottomLinePos(getContext());
            int visibleViewHeight = rect.height();
            if(rect.bottom>visableBottomLinePos) {
                visibleViewHeight = visableBottomLinePos - rect.top;
                if (visibleViewHeight < 0) {
                    visibleViewHeight = 0;
                }
            }
            // Only the height is clipped; the width comes straight from the global visible rect.
            int visibleViewWidth = rect.width();
            // 获取可视区域的View的面积(宽*高)
            int realyVisibleAreaSize = visibleViewHeight * visibleViewWidth;
            return (float) realyVisibleAreaSize / visibleViewArea;
        }

        return 0;
    }

    /**
     * startPlayable after layout
     */
    private void startPlayableWhenLayoutView(){
        // start play
        if (readyPlay()) {
            // Posting through the counting handler makes readyPlay see a pending message, so a
            // second trigger before this runs posts nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playPlayable();
                }
            }, 600);
        }
    }

    /**
     * Update some attr,e.g video source,autoplay
     *
     * @param node
     */
    private void updatePlayableAttr(DXMsgVideoPlayerWidgetNode node) {

        // Without bound data, the previous attributes stay, including the old key.
        if (mDxRuntimeContext.getData() == null) {
            return;
        }

        mAutoplay = false;
        mAutoplay = PlayableManager.getInstance().isAutoPlay();
        mVideoSource = node.getVideoSource();
        mVideoURL = node.getVideoURL();
        mVideoID = node.getVideoID();
        // Example: ID a, URL b and source c at position 3 give a-b-c-3, so the same video in two
        // rows gets two keys.
        mPlayableSource = node.getVideoID() + "-" + node.getVideoURL() + "-" + 
                node.getVideoSource() + "-" + mPosition;
        mPlayableAttrs = new PlayableAttrs(node);



    }

    private PlayableAttrs getPlayableAttrs() {
        return mPlayableAttrs;
    }

    /**
     * Start playable video
     */
    public void startPlayable() {
        // Unlike startPlayableWhenLayoutView, this does not check readyPlay; its callers do. The
        // 600 ms delay lets a scroll or rebind cancel the start through
        // removeCallbacksAndMessages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playPlayable();
            }
        }, 600);

    }


    public void playPlayable() {
        // Plays when autoplay is off, or when it is on and the device is on Wi-Fi, since && binds
        // tighter than ||.
        if(NetworkUtil.isWifi()&&mAutoplay||!mAutoplay) {
            // update attribute
            int height = mPlayableHeight;
            if (mScale > 0) {
                // Example: width 400 with scale 0.75 gives a height of 300.
                height = (int) (mPlayableWidth * mScale);
            }
            PlayableAttrs attrs = getPlayableAttrs();
            // The flag is set on the shared attrs object from updatePlayableAttr before opening,
            // so it reflects the manager's answer for this key at this call.
            if (PlayableManager.getInstance().canContinuePlay(getPlayableIndex())) {
                attrs.isContinuePlay = true;
            } else {
                attrs.isContinuePlay = false;
            }


            // Passes this view as the component, together with the player size and the
            // context-scoped key.
            PlayableManager.getInstance().openPlayable(this, getContext(), mPlayableWidth, height,
                    getPlayableIndex(), attrs);

            PlayableManager.getInstance().playPlayable();
        }
    }


    /**
     * Stop playable video and clear handler message
     */
    private void stopPlayable() {
        // Pending starts are cleared first, so a queued playPlayable cannot reopen the player just
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        PlayableManager.getInstance().destroyPlayable();
    }

    /**
     * Context string plus playable key, so identical videos in different activities or positions
     * get distinct indexes.
     */
    public String getPlayableIndex() {
         return  getContext().toString() + mPlayableSource;
    }

    @Override
    public void onAttachPlayableView(View child) {
        if (child == null) {
            return;
        }

        // A view can have only one parent, so the player is taken from its previous one before
        // addView.
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }

        int width = mPlayableWidth;
        int height = mPlayableHeight;

        // Sized to the measured player size; onLayout places untagged children at the top left
        // with the same size.
        try {
            addView(child, new FrameLayout.LayoutParams(width
                    , height));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onDettachPlayableView(View child) {
        if (child == null) {
            return;
        }
        // The parent may be another layout, so removal goes through the child's own parent.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    @Override
    public boolean shouldStop(Object params) {
        // Answers from the current visible share: true when under half the player area is shown.
        return isHalfHide();
    }

    @Override
    public boolean click(Object params) {
        // Forwards a player tap to this view's click handling and returns whether a click listener
        // ran.
        return performClick();
    }



    private RecyclerView.OnScrollListener mScrollListener;



    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder){
        // Compares the recycled holder's adapter position with the stored one, so recycling of
        // other rows is ignored.
        if(holder.getAdapterPosition()==mPosition){
            if(mNeedRecycle){
                // stop after scroll out screen
                //clear animation for current
                handler.removeCallbacksAndMessages(null);
                if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
                    stopPlayable();
                }

                if(mScrollListener!=null){
                    removeOnScrollListener(mDinamicXHandler.getMessageFlow(),mScrollListener);
                }
                removeRecyclerListener(mDinamicXHandler.getMessageFlow(),this);
                mDinamicXHandler.removeActivityListener(this);
                mNeedRecycle = true;
                MessageLog.e("cbq@video",this+"recycled, pos = " + mPosition);
            }
        }

    }
    public void onScrollStateChange(int newState){
        // When scrolling settles, the manager first gets a chance to stop the current video, then
        // this view starts if ready.
        if(newState== RecyclerView.SCROLL_STATE_IDLE){
            PlayableManager.getInstance().checkStop();
            // start play
            if (readyPlay()) {
                startPlayable();
            }
        }
    }
    public void onScrolled(RecyclerView recyclerView, int dx, int dy){
        // Reacts once, to a zero-offset callback such as RecyclerView sends after a layout pass,
        // to start the video shown on first display.
        if(isFirstShow&&dx==0&&dy==0){
            isFirstShow = false;
            //start first forece
            startPlayableWhenLayoutView();
        }
    }


    /**
     * Wraps a main-looper Handler and counts posts so readyPlay can tell whether a start is
     * pending. The single static instance means the count and every clear apply across all video
     * layouts.
     */
    public static class PlayableHandler {
        private Handler handler = new MyHandler(Looper.getMainLooper());
        public int messageCount;

        private PlayableHandler() {
        }

        public boolean hasMessages() {
            return messageCount > 0 ? true : false;
        }

        public class MyHandler extends Handler {
            public MyHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Decrements after the runnable has run on the main thread.
                messageCount -= 1;
            }
        }

        public void postDelayed(Runnable r, long delayMillis) {
            messageCount += 1;
            handler.postDelayed(r, delayMillis);
        }

        public void removeCallbacksAndMessages(Object token) {
            handler.removeCallbacksAndMessages(token);
            // A null token removes every callback and message, so the count resets to zero.
            messageCount = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children tagged with a DinamicX widget node use the node's measured frame; untagged
        // children fill the player size from the top left.
        final int childCount = getChildCount();
        for (int m = 0; m < childCount; m++) {
            View child = getChildAt(m);
            if (child.getVisibility() != GONE) {
                DXWidgetNode widgetNode = (DXWidgetNode) child.getTag(DXWidgetNode.TAG_WIDGET_NODE);
                if (widgetNode != null) {
                    child.layout(widgetNode.getLeft(), widgetNode.getTop(),
                            widgetNode.getLeft() + widgetNode.getMeasuredWidth(),
                            widgetNode.getTop() + widgetNode.getMeasuredHeight());

                }else {
                    child.layout(0, 0,mPlayableWidth,
                            mPlayableHeight);
                }
            }
        }

    }
    private void addOnScrollListener(MessageFlowContract.Interface msgFlow,RecyclerView.OnScrollListener onScrollListener){
        getFowardOnScrollAndViewRecycleListenerProxy(msgFlow).addOnScrollListener(onScrollListener);
    }
    private void removeOnScrollListener(MessageFlowContract.Interface msgFlow,RecyclerView.OnScrollListener onScrollListener){
        getFowardOnScrollAndViewRecycleListenerProxy(msgFlow).removeOnScrollListener(onScrollListener);
    }
    private void setRecyclerListener(MessageFlowContract.Interface msgFlow,RecyclerView.RecyclerListener listener){
        getFowardOnScrollAndViewRecycleListenerProxy(msgFlow).setRecyclerListener(listener);
    }
    private void removeRecyclerListener(MessageFlowContract.Interface msgFlow, RecyclerView.RecyclerListener listener){
        getFowardOnScrollAndViewRecycleListenerProxy(msgFlow).removeRecyclerListener(listener);
    }
    /**
     * One ListenerProxy per message flow is kept in its tag R.id.a8. The first caller creates it
     * and registers it for both recycle and scroll events; later callers reuse it.
     */
    private ListenerProxy getFowardOnScrollAndViewRecycleListenerProxy(MessageFlowContract.Interface msgFlow){
        ListenerProxy listenerProxy;
        Object listenerPprojyObj = msgFlow.getTag(R.id.a8);
        if(listenerPprojyObj instanceof ListenerProxy){
            listenerProxy = (ListenerProxy)listenerPprojyObj;
        }else {
            listenerProxy = new ListenerProxy();
            msgFlow.addRecycleListener(listenerProxy);
            msgFlow.addScrollListener(listenerProxy);
            msgFlow.setTag(R.id.a8,listenerProxy);
        }
        return listenerProxy;
    }
    /**
     * Unregisters the proxy and clears the tag, so a later lookup creates a new, empty proxy.
     */
    private void recycleFowardOnScrollAndViewRecycleListenerProxy(MessageFlowContract.Interface msgFlow){
        Object listenerPprojyObj = msgFlow.getTag(R.id.a8);
        if(listenerPprojyObj instanceof ListenerProxy){
            ListenerProxy listenerProxy = (ListenerProxy)listenerPprojyObj;
            msgFlow.removeRecycleListener(listenerProxy);
            msgFlow.removeScrollListener(listenerProxy);
            msgFlow.setTag(R.id.a8,null);
        }
    }


    /**
     * The remaining activity callbacks need no handling here.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void onRequestPermissionsResult(int arg0, @NonNull String[] arg1,
                                           @NonNull int[] arg2) {

    }



}
