/*
 * Renders the like-and-comment strip under a chat message from flags in the message's ext map, and
 * reports exposure and click events through the inherited dispatch. render first runs
 * checkIfRender to set container visibility, then bindStarCommView reads a remote config flag and
 * fills the comment area before the like area. Liked state lives in a static map keyed by the
 * original message's code and shared by every helper instance; renderStarArea seeds it from ext
 * "likeStatus" before reading it, and a liking click sets it to true and plays the like animation.
 * Counts come from ext "commentTotal" and "likeTotal", with "0" when empty.
 */
package com.taobao.message.chat.component.messageflow.view.helper;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.listener.CustomClickListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StarCommViewHolderHelper extends EventProcessor {

    private final static String TAG = ">>>>>StarCommViewHolderHelper";

    public final static String EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE = "EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE";

    public final static String EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE = "EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE";

    public final static String EVENT_MESSAGE_STAR_COMM_STAR_CLICK = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK";

    public final static String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL";

    public final static String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TIPS_CANCLE = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TIPS_CANCLE";

    public final static String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE";

    public final static String EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE = "EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE";

    public final static String EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK = "EVENT_MESSAGE_STAR_COMM_COMM_CLICK";

    /**
     * Static, so every helper instance sees the same state; each setHasLikedMap call stores a new
     * AtomicBoolean, and a later render reseeds the entry from ext, which replaces a value set by
     * a click.
     */
    private static ConcurrentHashMap<MsgCode, AtomicBoolean> concurrentHashMapHasLiked = new ConcurrentHashMap<>();

    /**
     * Config key read on each bindStarCommView call to set canNotCancelStar.
     */
    private static final String KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN = "canNotCancelStar";

    /**
     * Holds true until the first bind, then mirrors the config value from the latest bind.
     */
    private boolean canNotCancelStar = true;

    private final static String STAR_GIF_URL = "https://gw.alicdn.com/mt/TB1tfypa8Gw3KVjSZFwXXbQ2FXa-96-81.gif";


    /**
     * @param msgVo
     * @param fromExt 为 true 时从物料中读取点赞状态
     */
    public synchronized void setHasLikedMap(MessageVO msgVo, boolean fromExt, boolean hasLiked) {
        // With fromExt true the value comes from ext "likeStatus" and hasLiked is ignored; a null
        // message or ext returns early and leaves any earlier entry in place. Synchronized on the
        // instance, although the map is static.
        if (null == msgVo) {
            return;
        }
        Map<String, Object> existExt = msgVo.ext;
        if (null == existExt) {
            return;
        }
        Message originMsg = (Message)msgVo.originMessage;
        AtomicBoolean alreadyStar = new AtomicBoolean(false);
        //如果是物料信息,则从物料获取，否则，就从传进的参数中获取
        if (fromExt) {
            alreadyStar.set(ValueUtil.getBoolean(existExt, "likeStatus"));
        } else {
            alreadyStar.set(hasLiked);
        }
        concurrentHashMapHasLiked.put(originMsg.getCode(), alreadyStar);
    }

    public synchronized boolean getHasLikedStatus(MessageVO msgVo) {
        Message originMsg = (Message)msgVo.originMessage;
        // The map has no entry for a code that was never stored, so callers must seed it through
        // setHasLikedMap first, as renderStarArea does.
        return concurrentHashMapHasLiked.get(originMsg.getCode()).get();
    }

    public void hide(MessageViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.vgStarAndComm != null) {
            viewHolder.vgStarAndComm.setVisibility(View.GONE);
        }
    }

    public void render(MessageVO msgVo, MessageViewHolder viewHolder) {
        if (!checkIfRender(msgVo, viewHolder)) {
            return;
        }
        bindStarCommView(msgVo, viewHolder);

    }

    private boolean checkIfRender(MessageVO msgVo, MessageViewHolder viewHolder) {
        // Missing or empty ext hides the whole strip and stops rendering.
        if(null == msgVo || null == msgVo.ext || msgVo.ext.isEmpty()){
            if (viewHolder != null && viewHolder.vgStarAndComm != null) {
                viewHolder.vgStarAndComm.setVisibility(View.GONE);
            }
            return false;
        }
        boolean needShowStarComm = ValueUtil.getBoolean(msgVo.ext, "needShowStarComm");
        if(needShowStarComm){
            // Views change only when all three are present, but true is returned either way, so
            // bindStarCommView still runs.
            if(null != viewHolder && null != viewHolder.vgStarAndComm && null != viewHolder.likeWrapperWithTips){
                viewHolder.likeWrapperWithTips.setVisibility(View.VISIBLE);
                viewHolder.vgStarAndComm.setVisibility(View.VISIBLE);
            }
            return true;
        }else{
            if(null != viewHolder && null != viewHolder.vgStarAndComm){
                viewHolder.vgStarAndComm.setVisibility(View.GONE);
            }
            return false;
        }
    }

    /**
     * 渲染评论跟点赞区域
     * @param msgVo
     * @param viewHolder
     */
    public void bindStarCommView(MessageVO msgVo, MessageViewHolder viewHolder){
        // Repeats the guards because this method is public and can be called without render.
        if(null == viewHolder || null == msgVo || null == msgVo.ext || msgVo.ext.isEmpty()){
            return;
        }
        Map<String, Object> existExt = msgVo.ext;
        boolean needShowStarComm = ValueUtil.getBoolean(existExt, "needShowStarComm");
        if(needShowStarComm){
            // INVISIBLE rather than GONE keeps the like button's space in the layout.
            if(!ValueUtil.getBoolean(existExt, "needShowStar")){
                //隐藏点赞，不隐藏点赞数量.具体的数量在综合的renderStarNumView方法中来控制了
                viewHolder.vgStar.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.vgStar.setVisibility(View.VISIBLE);
            }
            // Default "false"; the match ignores case, so "TRUE" enables the flag and "yes" does
            // not.
            String cancelOpenStr = ConfigManager.getInstance().getConfigCenter()
                    .getBusinessConfig(KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN, "false");
            canNotCancelStar = "true".equalsIgnoreCase(cancelOpenStr);

            MessageLog.d(TAG, "needShowStarCommis true");
            // Comment area first, then like area; each dispatches its own exposure event on every
            // bind.
            renderCommArea(msgVo, viewHolder);
            renderStarArea(msgVo, viewHolder);
        } else{
            viewHolder.vgStarAndComm.setVisibility(View.GONE);
        }
    }

    private void renderCommArea(MessageVO msgVo, MessageViewHolder viewHolder){
        /**
         * 评论区域展示
         */

        //曝光埋点要先上报一次
        BubbleEvent<MessageVO> event = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE);
        // Sent on each render, so a recycled or rebound holder reports exposure again.
        event.object = msgVo;
        dispatch(event);

        // The listener is replaced on every bind and captures the current msgVo, so a recycled
        // holder reports the message it now shows. The click event is dispatched first, then the
        // trace event, both tagged with source "comm".
        viewHolder.vgComm.setOnClickListener((view)->{
            MessageLog.d(TAG, "vgComm click");
            BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>(EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK);
            bubbleEvent.object = msgVo;
            bubbleEvent.source = "comm";
            dispatch(bubbleEvent);
            BubbleEvent<MessageVO> trace = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE);
            trace.object = msgVo;
            trace.source = "comm";
            dispatch(trace);
        });
        renderCommNumText(msgVo, viewHolder);
    }

    private void renderCommNumText(MessageVO msgVo, MessageViewHolder viewHolder){
        Map<String, Object> existExt = msgVo.ext;
        boolean needShowStarCommNum = ValueUtil.getBoolean(existExt, "needShowStarCommNum");
        // The same flag controls the like count in renderStarNumView; INVISIBLE keeps the row
        // layout stable.
        if(needShowStarCommNum){
            viewHolder.textViewCommNum.setVisibility(View.VISIBLE);
            String commentTotal = ValueUtil.getString(existExt, "commentTotal");
            //评论次数 commentTotal
            if (!TextUtils.isEmpty(commentTotal)) {
                viewHolder.textViewCommNum.setText(commentTotal);
            } else {
                viewHolder.textViewCommNum.setText("0");
            }
        }else{
            viewHolder.textViewCommNum.setVisibility(View.INVISIBLE);
        }
    }

    private void renderStarArea(MessageVO msgVo, MessageViewHolder viewHolder){
        /**
         * 点赞区域展示.
         */
        //曝光埋点要先上报一次
        BubbleEvent<MessageVO> likeBubbleEvent = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE);
        likeBubbleEvent.object = msgVo;
        dispatch(likeBubbleEvent);

        Map<String, Object> existExt = msgVo.ext;

        //设置是否点过赞，
        setHasLikedMap(msgVo, true, ValueUtil.getBoolean(existExt, "likeStatus"));

        // Already liked: the static liked icon is shown without animation; otherwise the unliked
        // icon is set.
        if(getHasLikedStatus(msgVo)){
            handleHasLiked(true, viewHolder);
        }else{
            viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.a5r));
        }

        // The listener is built with 300, which the log texts call the click interval; onFastClick
        // only logs, so a click it receives changes no state.
        viewHolder.vgStar.setOnClickListener(new CustomClickListener(300) {
            @Override
            public void onSingleClick() {
                MessageLog.d(TAG, "vgStar click interval is 300");
                // A second tap on a liked item does not unlike it; it only plays the animation for
                // isLike false and, when ifShowLikeTips is set, dispatches the tips-cancel event.
                if(getHasLikedStatus(msgVo)){
                    MessageLog.d(TAG, ">>>>>>>>点过赞不能再点赞");
                    //已经点过赞了，则获取状态变化，
                    justRenderLikeAnima(viewHolder, false);
                    //取消点赞提示
                    if(msgVo.ifShowLikeTips){
                        BubbleEvent<MessageVO> starClickTipsEvent = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TIPS_CANCLE);
                        starClickTipsEvent.object = msgVo;
                        StarCommViewHolderHelper.this.dispatch(starClickTipsEvent);
                    }
                }else{
                    // Dispatch the click and trace events, then mark the message liked before
                    // animating, so the next tap takes the branch above.
                    BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_STAR_CLICK);
                    bubbleEvent.object = msgVo;
                    StarCommViewHolderHelper.this.dispatch(bubbleEvent);
                    BubbleEvent<MessageVO> trace = new BubbleEvent<>(EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE);
                    trace.object = msgVo;
                    StarCommViewHolderHelper.this.dispatch(trace);
                    setHasLikedMap(msgVo, false, true);
                    handleHasLiked(false, viewHolder);
                }
            }

            @Override
            public void onFastClick() {
                MessageLog.d(TAG, ">>>>>onFastClick limit interval is 300");
            }
        });

        renderStarNumView(msgVo, viewHolder);
    }

    /**
     * Both resources are cast to AnimationDrawable, so each must be an animation drawable.
     * Stopping a running animation first makes start restart it from its first frame; after stop,
     * isRunning is false, so start always runs.
     */
    public void justRenderLikeAnima(MessageViewHolder viewHolder, boolean isLike) {
        if (isLike) {
            viewHolder.imageViewStar.setImageResource(R.drawable.ex);
        } else {
            viewHolder.imageViewStar.setImageResource(R.drawable.ey);
        }

        AnimationDrawable animationDrawable = (AnimationDrawable)viewHolder.imageViewStar.getDrawable();
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        if(!animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    /**
     * true shows the static liked drawable (used at render time); false plays the like animation
     * (used after a click).
     */
    public void handleHasLiked(boolean needJustRender, MessageViewHolder viewHolder) {
        if(needJustRender){
            viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.a5w));
        }else{
            justRenderLikeAnima(viewHolder, true);
        }
    }

    /**
     * 取消点赞
     * @param viewHolder
     */
    private void handleCancelLike(MessageViewHolder viewHolder) {
        // Resets the image view's features and auto-size setting before restoring the unliked
        // icon, then lowers the shown count by one.
        viewHolder.imageViewStar.clearFeatures();
        viewHolder.imageViewStar.setSkipAutoSize(false);
        viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.a5r));
        updateLikeText(false, viewHolder);
    }


    /**
     * Works from the number already on screen, not from ext. Examples: "5" with isAdd becomes "6";
     * "0" when cancelling stays "0"; "-2" with isAdd stays "-2". Text that does not parse is
     * logged and the view is left unchanged.
     */
    private void updateLikeText(boolean isAdd, final MessageViewHolder viewHolder) {
        int currentLikeNum = 0;
        if(null != viewHolder.textViewStarNum && null != viewHolder.textViewStarNum.getText()){
            try {
                currentLikeNum = Integer.parseInt(viewHolder.textViewStarNum.getText().toString());
            } catch (Exception e) {
                MessageLog.e(TAG, ">>>>> currentLikeNum err" + MessageLog.getStackTrace(e));
                return;
            }

            if(!isAdd){
                if(0 < currentLikeNum){
                    currentLikeNum = currentLikeNum -1;
                }
            } else {
                if(0 <= currentLikeNum){
                    currentLikeNum = currentLikeNum +1;
                }
            }
        }
        final int finalCurrentLikeNum = currentLikeNum;
        // The new text is posted through UIHandler instead of being set directly, so this method
        // can be called off the UI thread.
        UIHandler.post(new BaseRunnable() {
            @Override
            public void execute() {
                viewHolder.textViewStarNum.setText(String.valueOf(finalCurrentLikeNum));
            }
        }
        );
    }

    /**
     * Same pattern as renderCommNumText, reading "likeTotal" under the shared needShowStarCommNum
     * flag, with "0" when the value is missing or empty.
     */
    private void renderStarNumView(MessageVO msgVo, MessageViewHolder viewHolder){
        Map<String, Object> existExt = msgVo.ext;
        boolean needShowStarCommNum = ValueUtil.getBoolean(existExt, "needShowStarCommNum");
        if(needShowStarCommNum){
            viewHolder.textViewStarNum.setVisibility(View.VISIBLE);
            String likeTotal = ValueUtil.getString(existExt, "likeTotal");
            //点赞次数 likeTotal
            if (!TextUtils.isEmpty(likeTotal)) {
                viewHolder.textViewStarNum.setText(likeTotal);
            } else {
                viewHolder.textViewStarNum.setText("0");
            }
        }else{
            viewHolder.textViewStarNum.setVisibility(View.INVISIBLE);
        }
    }

}
