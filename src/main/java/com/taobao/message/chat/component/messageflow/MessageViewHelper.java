/*
 * Wires a chat bubble view's touch, long-press, click and double-tap gestures to bubble events
 * sent through one IEventDispatcher. initEventListener installs a touch listener that posts a
 * touched event and feeds each motion event to a GestureDetector. The detector's callbacks forward
 * double taps and confirmed single taps to the shared double-click and click listeners. Every
 * posted event carries the view's plain tag as the message view object and the view itself, plus
 * the position and message-ID tags when they are present, so the bubble's tags must be set before
 * any gesture arrives.
 */
package com.taobao.message.chat.component.messageflow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;

import java.util.HashMap;

/**
 * @Desc: 聊天消息视图控制类
 * 此处将具体事件处理下放到代理层做
 */
public class MessageViewHelper {

    /**
     * view click listener
     */
    public View.OnClickListener mContentClickListener = new OnDispatchEventListener("MPMMIEventBubbleClicked");

    /**
     * view long click listener
     */
    private View.OnLongClickListener mContentLongClickListener = new OnDispatchEventListener("MPMMIEventBubbleLongPress");

    /**
     * view double click listener
     */
    public OnDispatchEventListener mContentDoubleClickListener = new OnDispatchEventListener("MPMMIEventBubbleDoubleClicked");

    /**
     * Every event posted by the listeners below goes straight to this dispatcher, so it must be
     * set before any gesture.
     */
    public IEventDispatcher eventDispatcher;

    public MessageViewHelper(IEventDispatcher eventDispatcher){
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * 初始化控件的各种事件，点击、长按、双击
     */
    public void initEventListener(View bubbleView){
        //双击事件
        GestureDetector gestureDetector = new GestureDetector(bubbleView.getContext(),new MessageSimpleOnGestureListener(bubbleView));

        // The touch listener is built per bubble with its own detector, while the long-click
        // listener is one instance shared by all bubbles.
        bubbleView.setOnTouchListener(new OnDispatchEventListener("MPMMIEventBubbleTouched").withGestureDetector(gestureDetector));
        bubbleView.setOnLongClickListener(mContentLongClickListener);
    }

    public View.OnClickListener getContentClickListener() {
        return mContentClickListener;
    }

    public View.OnLongClickListener getContentLongClickListener() {
        return mContentLongClickListener;
    }

    public OnDispatchEventListener getContentDoubleClickListener() {
        return mContentDoubleClickListener;
    }


    /**
     * 双击事件
     */
    public class MessageSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        private View mView;

        public MessageSimpleOnGestureListener(View view){
            mView = view;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Goes through the shared double-click listener so the double-click event name is set
            // before posting.
            mContentDoubleClickListener.onDoubleClick(mView);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击需等待双击超时后才会回调
            mContentClickListener.onClick(mView);
            return false;
        }
    }


    /**
     * 事件分发
     */
    public class OnDispatchEventListener implements View.OnClickListener,
            View.OnLongClickListener, View.OnTouchListener{

        /**
         * Overwritten by onClick, onLongClick and onDoubleClick before each post, so the name
         * given to the constructor only matters for onTouch.
         */
        private String eventName;
        private GestureDetector gestureDetector;

        public OnDispatchEventListener(String eventName){
            this.eventName = eventName;
        }

        /**
         * Returns this so creation and attaching the detector fit in one expression; without a
         * detector, onTouch only posts the event.
         */
        public OnDispatchEventListener withGestureDetector(GestureDetector gestureDetector){
            this.gestureDetector = gestureDetector;
            return this;
        }

        @Override
        public void onClick(View v) {
            eventName = "MPMMIEventBubbleClicked";
            postEvent(v);
        }

        @Override
        public boolean onLongClick(View v) {
            eventName = "MPMMIEventBubbleLongPress";
            postEvent(v);
            //返回true，onClick不再响应此事件
            return true;
        }

        //双击这种事件不单独建一个，复用此事件
        public void onDoubleClick(View v) {
            eventName = "MPMMIEventBubbleDoubleClicked";
            postEvent(v);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touched event is posted for every motion event, before gesture detection runs.
            postEvent(v);
            // Consumes the touch only when the detector handled it; otherwise the view's own touch
            // handling goes on.
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)){
                return true;
            }
            return false;
        }

        private void postEvent(View view){
            BubbleEvent<MessageVO> event = new BubbleEvent<MessageVO>(eventName);
            event.data = new HashMap<>(4);
            // The plain tag must hold a MessageVO or null, since it is cast to MessageVO below.
            event.data.put("MPMMLMessageVO", view.getTag());
            event.data.put("MPMMLSourceBubble", view);
            //添加查找消息ID的代码
            Object tag = view.getTag(R.id.aru);
            if (tag != null) {
                event.data.put("MPMMLMessagePosition", tag);
            }
            Object msgIdTag = view.getTag(R.id.arh);
            if (msgIdTag != null){
                // The message-ID tag is passed as text, so a tag of 42L becomes "42" in strArg0.
                event.strArg0 = String.valueOf(msgIdTag);
            }
            event.object = (MessageVO) view.getTag();
            postEvent(event);
        }

        private void postEvent(BubbleEvent event){
            eventDispatcher.dispatch(event);
        }
    }


}
