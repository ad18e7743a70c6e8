/*
 * Renders audio messages in the chat message flow. componentWillMount lazily builds the view
 * model, a presenter backed by a SystemMediaPlayer and a MessageViewHelper. The holder hooks then
 * create a left-side or right-side layout and bind each MessageVO<Audio> to it. Binding sets the
 * duration label, the optional transcript, the playing animation and a bubble width that grows
 * with duration up to a screen-relative cap. The presenter and model built at mount are what
 * getPresenterImpl and getModelImpl return, and the player may be destroyed at unmount.
 */
package com.taobao.message.chat.message.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.audio.impl.SystemMediaPlayer;
import com.taobao.message.uikit.util.DisplayUtil;

@ExportComponent(name = AudioMessageView.NAME, preload = true, register = true)
public class AudioMessageView extends BizMessageView<Audio, AudioMessageView.AudioViewHolder> {
    private static final String TAG = "AudioMessageView";

    private        AudioMessageViewModel  audioMessageModel;
    private        AudioMessagePresenter  audioMessagePresenter;
    private        SystemMediaPlayer      mediaPlayer;
    public static  final String           NAME = "component.message.flowItem.audio";
    private        MessageViewHelper      helper;
    private final  int maxWidth;
    private final  int LAYOUT_FULLSCREEN_WIDTH;

    /**
     * The screen width is read once from the application's display metrics and kept final, so
     * maxWidth is fixed for the life of this instance; on a 1080 px wide screen the cap is
     * (int)(1080 / 750 * 488) = 702 px.
     */
    public AudioMessageView() {
        super();
        setMarkReadAuto(false);
        LAYOUT_FULLSCREEN_WIDTH = Env.getApplication().getResources().getDisplayMetrics().widthPixels;
        // bubble may take at most 488/750 of the screen width
        maxWidth =  (int)(LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750 * 488);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // Each object is created only on the first mount and reused afterwards; the model must
        // exist before the presenter because the presenter is built around it, and props reach the
        // presenter only when it is first created.
        if (audioMessageModel == null) {
            audioMessageModel = new AudioMessageViewModel((MessageFlowContract.Interface) getParent());
        }
        if (audioMessagePresenter == null) {
            mediaPlayer = new SystemMediaPlayer(getRuntimeContext().getContext());
            audioMessagePresenter = new AudioMessagePresenter(this, audioMessageModel, mediaPlayer);
            audioMessagePresenter.setProps(props, getRuntimeContext());
        }
        if(helper == null) {
            helper = new MessageViewHelper(this);
        }

        super.componentWillMount(props);
    }

    @Override
    public AudioViewHolder onCreateContentHolder(RelativeLayout parentView, int viewType) {
        ViewGroup rootView;
        // 左右侧布局类型
        if (viewType == mLeftLayoutType) {
            rootView = (ViewGroup)LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.rg, parentView, false);

        } else {
            rootView = (ViewGroup)LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.rh, parentView, false);
        }

        return new AudioViewHolder(rootView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(AudioViewHolder holder, MessageVO<Audio> data, int position) {
        // 绑定数据
        holder.itemView.setTag(data);
        // The position is stored under its own key so it sits beside the message tag set just
        // above instead of replacing it.
        holder.itemView.setTag(R.id.aru, position);
        inflateAudioText(holder, data);
        holder.playTime.setText(String.format(holder.itemView.getResources().getString(R.string.a4h),data.content.duration));
        // Layouts without a flipper leave animationView null, so this step is skipped. The flipper
        // runs when the message is flagged playing with a positive duration, or when the presenter
        // reports it as playing. Otherwise the static icon is shown and flipping is stopped, which
        // also resets a recycled holder that was animating.
        if (holder.animationView != null) {
            if ((data.content.isPlaying && data.content.duration > 0) || audioMessagePresenter.checkAudioIsPlaying(data)) {
                holder.animationIv.setVisibility(View.GONE);
                holder.animationView.setVisibility(View.VISIBLE);
                holder.animationView.startFlipping();
            } else {
                holder.animationIv.setVisibility(View.VISIBLE);
                holder.animationView.setVisibility(View.GONE);
                holder.animationView.stopFlipping();
            }
        }

        handleBubbleWidth(holder, data);

        // This runs on every bind because holders are recycled across messages.
        helper.initEventListener(holder.itemView);

    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The player is destroyed only when the sampling check for this switch and key returns
        // true; otherwise it is left as it is after unmount.
        if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "audioMessageDestory", 10000L)){
            mediaPlayer.destory();
        }
    }

    // 处理气泡宽度
    private void handleBubbleWidth(AudioViewHolder holder, MessageVO<Audio> data) {
        View rlContent = holder.itemView.findViewById(R.id.b7o);
        ViewGroup.LayoutParams params = rlContent.getLayoutParams();
        Context context = holder.itemView.getContext();
        // The bubble never gets narrower than this 60 dp floor.
        int defaultWidth = DisplayUtil.dip2px(context, 60);

        // k is the base-1.5 log of 10 times 1.5, about 8.518, which makes the linear branch equal
        // the log branch at duration 10: both give about 85.18 before the 60 dp offset.
        double k = Math.log(10) / Math.log(1.5) * 15 / 10;
        int duration = Integer.valueOf(data.content.duration).intValue();
        // Examples: duration 4 gives (int)(34.07 + 60) = 94 dp; duration 20 gives the base-1.5 log
        // of 20 times 15, about 110.83, plus 60, truncated to 170 dp; duration 0 gives 60 dp,
        // which does not exceed the floor.
        float dispWidth = (int) ((duration <= 10 ? duration * k : Math.log(duration) / Math.log(1.5) * 15) + 60);
        if (DisplayUtil.dip2px(context, dispWidth) > defaultWidth) {
            defaultWidth = DisplayUtil.dip2px(context, dispWidth);
        }
        // maxWidth is in pixels, so the width is compared after the dp to px conversion above.
        params.width = defaultWidth <= maxWidth ? defaultWidth : maxWidth;
        rlContent.setLayoutParams(params);
    }

    @Override
    public boolean isSupportType(MessageVO data) {
        // A null message is never claimed; otherwise only Audio content is.
        if (data == null) {
            return false;
        } else {
            return data.content instanceof Audio;
        }
    }

    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return audioMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    /**
     * get viewmodel by impl class in specific module
     */
    @Override
    public BizMessageViewModel getModelImpl() {
        return audioMessageModel;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * 播放器存在动画
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        // item View
        public View         itemView;

        // 播放动画view
        public View         animationIv;
        public ViewFlipper  animationView;
        public TextView     playTime;
        public View         audioTextStub;
        public TextView     audioTextTv;

        /**
         * Views are looked up by id once per holder, and any id the inflated layout lacks leaves
         * its field null; audioTextTv stays null until the transcript stub is inflated.
         */
        public AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.animationIv = itemView.findViewById(R.id.jb);
            this.animationView = itemView.findViewById(R.id.p8);
            this.playTime = itemView.findViewById(R.id.c01);
            this.audioTextStub = itemView.findViewById(R.id.jh);
        }
    }

    private void inflateAudioText(AudioViewHolder holder, MessageVO<Audio> data) {
        if (holder.audioTextStub != null) {
            // The transcript shows only when showText is set and audioText is non-empty; otherwise
            // the stub area is hidden.
            if (data.content.showText && !TextUtils.isEmpty(data.content.audioText)) {
                // stub still has a parent only if it has not been inflated yet
                if (holder.audioTextStub.getParent() != null) {
                    ViewStub stub = (ViewStub)holder.audioTextStub;
                    // Inflation happens at most once per holder; later binds reuse the audioTextTv
                    // kept on the holder.
                    View view = stub.inflate();
                    holder.audioTextTv = view.findViewById(R.id.jf);
                }
                holder.audioTextTv.setText(data.content.audioText);
                // After inflation audioTextStub still refers to the ViewStub, and ViewStub applies
                // setVisibility to the view it inflated.
                holder.audioTextStub.setVisibility(View.VISIBLE);
            } else {
                holder.audioTextStub.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
