/*
 * Renders a chat-flow item for voice-chat hint messages, choosing between two layouts by view type
 * and filling one text view from the hint's custom type, summary and message. The component is
 * registered under NAME through the ExportComponent annotation. componentWillMount builds the
 * presenter that getPresenterImpl later returns, so getPresenterImpl yields null before the first
 * mount. onCreateContentHolder inflates the layout and places the voice icon, and
 * onBindContentHolder then only sets the text and visibility on the holder's cached view.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

@ExportComponent(name = VoiceHintMessageView.NAME,
        preload = true,
        register = true)
public class VoiceHintMessageView extends BizMessageView<VideoVoiceChatHint, VoiceHintMessageView.VoiceHintViewHolder> {

    public static final String NAME = "component.message.flowItem.voicehint";
    private String TAG = "VoiceHintMessageView";
    private VoiceHintPresenter voiceHintPresenter;

    public VoiceHintMessageView() {
        // Automatic mark-read is turned off for this item from construction onward.
        setMarkReadAuto(false);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // A new presenter holding these props replaces any earlier one on every mount.
        voiceHintPresenter = new VoiceHintPresenter(props);
    }

    @Override
    public VoiceHintViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        VoiceHintViewHolder voiceHintViewHolder;
        View leftView;
        View rightView;
        // The left layout type gets its icon as the left compound drawable, and every other view
        // type gets the right layout with the icon on the right; drawables keep their intrinsic
        // size.
        if (viewType == mLeftLayoutType) {
            leftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd, parent, false);
            voiceHintViewHolder = new VoiceHintViewHolder(leftView);
            voiceHintViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(parent.getContext().getResources().getDrawable(R.drawable.aliwx_voice_chat_left_voice_icon), null, null, null);
        } else {
            rightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se, parent, false);
            voiceHintViewHolder = new VoiceHintViewHolder(rightView);
            voiceHintViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, parent.getContext().getResources().getDrawable(R.drawable.aliwx_voice_chat_right_voice_icon), null);
        }
        return voiceHintViewHolder;
    }


    public class VoiceHintViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public VoiceHintViewHolder(View itemView) {
            super(itemView);
            // Both inflated layouts must contain this id, or textView stays null and binding
            // fails.
            textView = (TextView) itemView.findViewById(R.id.bxs);
        }
    }

    @Override
    public void onBindContentHolder(VoiceHintViewHolder viewHolder, MessageVO<VideoVoiceChatHint> userMessageVO, int position) {

        VideoVoiceChatHint videoVoiceChatHint = userMessageVO.content;
        Context context = viewHolder.itemView.getContext();
        final TextView textView = viewHolder.textView;
        int customType = videoVoiceChatHint.getCustomType();
        String summary = videoVoiceChatHint.getSummary();
        String message = videoVoiceChatHint.getMessage();
        // The two branches differ only for types 14002 and 12002. With headType 2, a summary equal
        // to the no-response string is shown as that string and any other summary shows
        // R.string.aoc; with any other headType, R.string.aoc is always shown. For example,
        // customType 12002 with headType 2 and that summary shows the no-response text, but the
        // same message with headType 1 shows R.string.aoc.
        if (userMessageVO.headType == 2) {
            switch (customType) {
                case 14002:
                case 12002:
                    if (context.getString(R.string.aliwx_other_no_response).equals(summary)) {
                        textView.setText(context.getString(R.string.aliwx_other_no_response));
                    } else {
                        textView.setText(context.getString(R.string.aoc));
                    }
                    break;
                case 14003:
                case 12003:
                    // For 14003 and 12003, the message text wins and R.string.aoe is used when the
                    // message is null or empty.
                    if (!TextUtils.isEmpty(message)) {
                        textView.setText(message);
                    } else {
                        textView.setText(context.getString(R.string.aoe));
                    }
                    break;
                default:
                    // Any other custom type shows the summary as it is.
                    textView.setText(summary);
                    break;
            }
        } else {
            switch (customType) {
                case 14002:
                case 12002:
                    textView.setText(context.getString(R.string.aoc));
                    break;
                case 14003:
                case 12003:
                    if (!TextUtils.isEmpty(message)) {
                        textView.setText(message);
                    } else {
                        textView.setText(context.getString(R.string.aoe));
                    }
                    break;
                default:
                    textView.setText(summary);
                    break;
            }
        }
        // The view is made visible on every bind, whatever branch set the text.
        textView.setVisibility(View.VISIBLE);

    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return voiceHintPresenter;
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

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

}
