/*
 * Adds a row of suggestion buttons under the chat for conversations whose id starts with
 * "cnbotbot", filled from the suggestions JSON of the newest stored message.
 * onCustomBottomLayoutInflated registers a message listener and loads the latest message once.
 * Each incoming item reloads the latest message and rebuilds the row, and onDestroy removes the
 * listener. Tapping a button slides the row down out of sight and passes the button's action
 * strings to ActionUtils; a new set of suggestions slides the row back up. The row's tag under
 * R.id.b8f holds the show or hide constant, so neither animation runs twice in a row.
 */
package com.alibaba.mobileim.ui.robot;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultRobotPointCut {
    private Handler handler;
    /**
     * Holds only the most recently registered listener, which is the one onDestroy removes.
     */
    private MyMessageListener iMessageListener;

    /**
     * These are stored as the row's tag and compared with == and !=, which matches because the tag
     * holds these exact Integer objects.
     */
    static final public Integer MENU_ANIMATION_HIDE = 1;
    static final public Integer MENU_ANIMATION_SHOW = 2;

    public DefaultRobotPointCut() {
        handler=new Handler(Looper.getMainLooper());
    }

    /**
     * 自定义底部view的layoutId
     */
    public int getCustomBottomLayoutId(final Fragment fragment, final YWConversation conversation, Intent intent) {
        // Only conversations whose id starts with "cnbotbot" get the custom layout; every other
        // conversation gets 0.
        if (conversation.getConversationId().startsWith("cnbotbot")) {
            return R.layout.vz;
        }
        return 0;
    }

    /**
     * 自定义底部view已经显示，在此可以做一些业务逻辑
     */
    public void onCustomBottomLayoutInflated(final Fragment fragment, final YWConversation conversation, final View view) {
        if(conversation.getConversationId().startsWith("cnbotbot")){
            iMessageListener = new MyMessageListener(conversation,fragment,view);
            if(conversation instanceof Conversation){
                ((Conversation)conversation).addMessageListener(iMessageListener);
            }
            ((Conversation)conversation).loadLatestMessagesFromDBWithSendId(1, System.currentTimeMillis(),conversation.getConversationId(),new IWxCallback(){
                @Override
                public void onSuccess(Object... result) {
                    // The load asks for one message up to the current time, and only the first
                    // list element is used; a null, non-list or empty result leaves the row as it
                    // is.
                    if(result!=null&&result[0]!=null&&result[0] instanceof List){
                        final List<YWMessage> msgList = (List<YWMessage>) result[0];
                        if(!msgList.isEmpty()){
                            generateMenuView(msgList.get(0),fragment,view);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String description) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    public void onDestroy(Fragment fragment, YWConversation conversation) {
        // Removes the listener only if one was registered and the conversation is a Conversation.
        if(iMessageListener != null && conversation instanceof Conversation) {
            ((Conversation)conversation).removeMessageListener(iMessageListener);
        }
    }

    /**
     * Keeps the conversation, fragment and bottom view, so each incoming item rebuilds the same
     * row.
     */
    class MyMessageListener implements IYWMessageListener{
        private YWConversation ywConversation;
        public Fragment fragment;
        public View view;

        MyMessageListener(YWConversation ywConversation,Fragment fragment,View view){
            this.fragment=fragment;
            this.ywConversation=ywConversation;
            this.view=view;
        }
        @Override
        public void onItemComing() {
            // A new item triggers a fresh load of the newest stored message rather than reading
            // the item itself.
            if(ywConversation != null) {
                ((Conversation)ywConversation).loadLatestMessagesFromDBWithSendId(1, System.currentTimeMillis(),ywConversation.getConversationId(),new IWxCallback(){
                    @Override
                    public void onSuccess(Object... result) {
                        if(result!=null&&result[0]!=null&&result[0] instanceof List){
                            final List<YWMessage> msgList = (List<YWMessage>) result[0];
                            if(!msgList.isEmpty()){
                                generateMenuView(msgList.get(0),fragment,view);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }

        @Override
        public void onInputStatus(byte b) {

        }

        @Override
        public void onItemUpdated() {

        }
    }


    public void generateMenuView(final YWMessage msg, final Fragment fragment, final View view){
        // R.id.ar_ is the row inside the custom bottom layout; it gets one TextView per
        // suggestion.
        final LinearLayout viewContainer = (LinearLayout) view.findViewById(R.id.ar_);
        try{
            String suggestions = ((Message)msg).getSuggestions();
            // A message with no suggestions keeps the current buttons and starts no animation.
            if(!TextUtils.isEmpty(suggestions)){
                viewContainer.removeAllViews();
                // suggestions is a JSON array of objects, each with a "name" label and an
                // "actions" string array; for example [{"name":"Track","actions":["a"]}] gives one
                // button labeled Track that runs ["a"].
                JSONArray array = new JSONArray(suggestions);
                for(int i=0;i<array.length();i++){
                    final JSONObject menu = array.getJSONObject(i);
                    TextView menuView =(TextView) (LayoutInflater.from(fragment.getContext()).inflate(R.layout.vy,viewContainer,false));
                    menuView.setText(menu.optString("name"));
                    menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps are ignored while the row is hidden or hiding; otherwise the
                            // row starts hiding first and then the actions run.
                            if(viewContainer.getTag(R.id.b8f)!=MENU_ANIMATION_HIDE){
                                hideMenuWithAnimation(fragment,viewContainer);
                                JSONArray actions = menu.optJSONArray("actions");
                                List<String> actionList = new ArrayList<String>();
                                // A missing "actions" array gives an empty list; optString turns
                                // each entry into its string form.
                                for(int actionIndex=0;actions!=null&&actionIndex<actions.length();actionIndex++){
                                    actionList.add(actions.optString(actionIndex));
                                }
                                // Actions run only inside a ChattingFragment, because the account
                                // context comes from its IM kit.
                                if(fragment instanceof ChattingFragment) {
                                    ActionUtils.callAction(fragment.getContext(), actionList,
                                            ((ChattingFragment) fragment).getIMKit().getIMCore().getWxAccount().getWXContext());
                                }
                            }
                        }
                    });
                    viewContainer.addView(menuView);
                }
                // Animates only if the row was hidden; on the first build the tag is null, so the
                // row stays where the layout placed it.
                showMenuWithAnimation(fragment,viewContainer);
            }
        }catch (Exception e){
            // A JSON parse error or a failed cast stops the loop here; any buttons added before
            // that point remain.
            e.printStackTrace();
        }


    }

    private void showMenuWithAnimation(final Fragment fragment, final LinearLayout viewContainer) {
        if(viewContainer.getTag(R.id.b8f)==MENU_ANIMATION_HIDE){
            final int baseHeight;
            // Uses the measured height once the row is laid out, otherwise 50 dp, which is 150 px
            // at density 3.0.
            if(viewContainer.getHeight()>0){
                baseHeight=viewContainer.getHeight();
            }else{
                baseHeight=dip2px(fragment.getActivity(),50);
            }
            // Given one value, the animator runs from 0 to baseHeight, so bottomMargin moves from
            // -baseHeight (pushed down out of view) to 0 (fully shown); with baseHeight 150 it is
            // -75 halfway through.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(baseHeight);
            valueAnimator.setInterpolator( new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (Integer)valueAnimator.getAnimatedValue();
                    // Needs the row's parent to be a FrameLayout; any other LayoutParams type
                    // makes this cast throw.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
                    layoutParams.bottomMargin=animatedValue-baseHeight;
                    viewContainer.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The tag is set at start, so a tap during the show animation already counts
                    // as a tap on a visible row.
                    viewContainer.setTag(R.id.b8f, MENU_ANIMATION_SHOW);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Scrolls the chat to its end once the row has reached its final position.
                    if(fragment instanceof ChattingFragment){
                        ((ChattingFragment)fragment).scrollToBottom(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setTarget(viewContainer);
            valueAnimator.start();
        }
    }

    public void hideMenuWithAnimation(final Fragment fragment, final LinearLayout viewContainer) {
        // Skips when the row is already hidden or hiding; a null tag counts as shown.
        if(viewContainer.getTag(R.id.b8f)!=MENU_ANIMATION_HIDE){
            final int baseHeight;
            if(viewContainer.getHeight()>0){
                baseHeight=viewContainer.getHeight();
            }else{
                baseHeight=dip2px(fragment.getActivity(),50);
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(baseHeight);
            valueAnimator.setInterpolator( new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (Integer)valueAnimator.getAnimatedValue();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
                    // The margin moves from 0 to -baseHeight, sliding the row down by its own
                    // height.
                    layoutParams.bottomMargin=-animatedValue;
                    viewContainer.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Marking the row hidden at start blocks further taps and lets the next
                    // showMenuWithAnimation run.
                    viewContainer.setTag(R.id.b8f,MENU_ANIMATION_HIDE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setTarget(viewContainer);
            valueAnimator.start();
        }

    }

    public static int dip2px(Context context, float dipValue) {
        // Falls back to the application context when context is null, as it is when the fragment
        // has no activity.
        final float scale = ( context == null? SysUtil.sApp:context).getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138.
        return (int) (dipValue * scale + 0.5f);
    }
}
