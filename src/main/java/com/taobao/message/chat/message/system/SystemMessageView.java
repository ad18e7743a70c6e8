/*
 * Renders system messages in the chat message flow as text with tappable highlighted ranges.
 * onBindContentHolder hands each MessageVO to showText, which builds a SpannableString from the
 * SystemText content and adds spans from activeContent (a JSON array of ActivePart index and
 * length ranges) or, only when activeContent is empty, from templateContent (a JSON map whose keys
 * are searched for in the text). Tapping a span dispatches a "MPMMIEventBubbleSpanClicked"
 * BubbleEvent carrying the message, the item view, a text type code and the matched part. The
 * message's local ext value "SystemStyleType" then picks which of the holder's two TextViews shows
 * the text, and only the multi-line one gets its width capped.
 */
package com.taobao.message.chat.message.system;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.text.style.EllipsizeLineSpan;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(name = SystemMessageView.NAME, preload = true, register = true)
public class SystemMessageView extends BizMessageView<SystemText, SystemMessageView.SystemViewHolder> implements IMessageView {
    public static final String NAME = "component.message.flowItem.system";
    private static final String TAG = "SystemMessageView";
    private SystemMessagePresenter systemMessagePresenter;

    /**
     * Automatic mark-as-read is turned off, and one presenter is created per view instance and
     * later returned by getPresenterImpl.
     */
    public SystemMessageView() {
        setMarkReadAuto(false);
        systemMessagePresenter = new SystemMessagePresenter(this);
    }

    @Override
    public SystemViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself;
        // SystemViewHolder looks up both text views from this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s8, parent, false);
        return new SystemViewHolder(view);
    }

    @Override
    public void onBindContentHolder(SystemViewHolder holder, MessageVO<SystemText> messageVO, int position) {
        // Rebinding a recycled view overwrites this tag, so it always holds the message currently
        // shown.
        holder.itemView.setTag(messageVO);
        showText(holder, messageVO);
    }

    /**
     * All work runs inside one try: in debug builds any exception is rethrown, otherwise it is
     * only logged and the holder keeps whatever it showed before.
     */
    private void showText(final SystemViewHolder holder, final MessageVO<SystemText> messageVO) {
        String text = messageVO.content.content;
        try {
            // Null content becomes "", and trimming happens before any span is placed, so
            // ActivePart indexes count from the trimmed text; with content "  Hi", index 0 points
            // at "H".
            text = TextUtils.isEmpty(text) ? "" : text.trim();
            final SpannableString spannable = new SpannableString(text);
            if (!TextUtils.isEmpty(messageVO.content.activeContent)) {
                List<ActivePart> textSections = null;
                try {
                    // A parse failure is logged and leaves textSections null, so the text is still
                    // shown, just without spans.
                    textSections = JSON.parseArray(messageVO.content.activeContent, ActivePart.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, "activeContent数据格式不对:" + messageVO.content.activeContent);
                }
                if (textSections != null && textSections.size() > 0) {
                    for (final ActivePart activePart : textSections) {
                        // Parts with a negative index are skipped entirely.
                        if (activePart.index > -1) {
                            int startIndex = activePart.index;
                            // Example with text length 10: index 8 and length 5 give end 13, which
                            // is clamped to 10 so the span covers 8 to 10; index 10 is logged and
                            // skipped.
                            if (startIndex >= spannable.length()) {
                                MessageLog.e(TAG, "start overflow; startIndex=", startIndex, " | length=", spannable.length());
                                continue;
                            }
                            int endIndex = startIndex + activePart.length;
                            if (endIndex > spannable.length()) {
                                MessageLog.e(TAG, "end overflow; endIndex=", endIndex, " | length=", spannable.length());
                                endIndex = spannable.length();
                            }
                            // Each range gets two spans: EllipsizeLineSpan with the part's own
                            // color, and a ClickableSpan whose draw state paints red with no
                            // underline.
                            spannable.setSpan(new EllipsizeLineSpan(activePart.color), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.RED);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    //dispatch click event!
                                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                    // Type 4 marks an activeContent part, and the whole ActivePart
                                    // is sent as MPMMLText so the receiver gets its fields.
                                    event.data = new HashMap(4);
                                    event.data.put("MPMMLMessageVO", messageVO);
                                    event.data.put("MPMMLSourceBubble", holder.itemView);
                                    event.data.put("MPMMLTextType", 4);
                                    event.data.put("MPMMLText", activePart);
                                    dispatch(event);
                                }
                            }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(messageVO.content.templateContent)) {
                Map<String, String> textSections = null;
                try {
                    textSections = JSON.parseObject(messageVO.content.templateContent, new TypeReference<Map<String, String>>() {
                    });
                } catch (Exception e) {
                    MessageLog.e(TAG, "templateContent数据格式不对:" + messageVO.content.templateContent);
                }
                if (textSections != null) {
                    for (Map.Entry<String, String> entry : textSections.entrySet()) {
                        // Only the first occurrence of each key gets spans, and a key not found in
                        // the text is ignored; for text "see order 123" and key "order",
                        // startIndex is 4 and the span covers 4 to 9.
                        int startIndex = text.indexOf(entry.getKey());
                        if (startIndex > -1) {
                            spannable.setSpan(new EllipsizeLineSpan(0xFFFF5000), startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.RED);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    //dispatch click event!
                                    BubbleEvent event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                    event.data = new HashMap(4);
                                    event.data.put("MPMMLMessageVO", messageVO);
                                    event.data.put("MPMMLSourceBubble", holder.itemView);
                                    // Type 3 marks a templateContent match, and here the map value
                                    // for the matched key, not the key itself, is sent as
                                    // MPMMLText.
                                    event.data.put("MPMMLTextType", 3);
                                    event.data.put("MPMMLText", entry.getValue());
                                    dispatch(event);
                                }
                            }, startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // The style is read from the raw message's local ext as a Long and stays 0 when the
            // key is absent.
            Message raw = (Message) messageVO.originMessage;
            long systemStyle = 0;
            if (raw.getLocalExt().containsKey("SystemStyleType")) {
                systemStyle = (Long) raw.getLocalExt().get("SystemStyleType");
            }
            // style type 1 shows the text in the single-line view
            if (Long.valueOf(systemStyle).intValue() == 1) {
                holder.tvContent.setVisibility(View.GONE);
                holder.tvContentSingle.setVisibility(View.VISIBLE);
                holder.tvContentSingle.setText(spannable);
                // LinkMovementMethod is what routes taps to the ClickableSpans; without it their
                // onClick never runs.
                holder.tvContentSingle.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Any other style value, including the default 0, uses the multi-line view, and
                // only this path caps the width.
                holder.tvContentSingle.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(spannable);
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                handleBubbleWidth(holder.tvContent);
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw e;
            }
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured width is the text's
     * unwrapped width; text wider than the cap gets a fixed width and wraps, shorter text keeps
     * wrap content.
     */
    private void handleBubbleWidth(TextView textView) {
        textView.measure(0, 0);
        // The 240dp cap is converted to pixels for the current screen density.
        int maxWidth = DisplayUtil.dip2px(240);
        // The view's parent in the layout must be a FrameLayout, or this cast throws. The
        // width is set to the cap for long text and back to wrap content otherwise.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (textView.getMeasuredWidth() > maxWidth) {
            layoutParams.width = maxWidth;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Caches the two target views once per holder so showText can toggle between the multi-line
     * tvContent and the single-line tvContentSingle without lookups on each bind.
     */
    public static class SystemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;
        public TextView tvContentSingle;

        public SystemViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.bxq);
            tvContentSingle= itemView.findViewById(R.id.bxp);
        }
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // This view claims a message only when its content object is a SystemText; other content
        // types are left for other flow item views.
        if (messageVO.content instanceof SystemText) {
            return true;
        }
        return false;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Returns the inherited messageFlow field as this component's parent.
        return messageFlow;
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return systemMessagePresenter;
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

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate react view is supplied; the presenter alone is returned through
        // getPresenterImpl.
        return null;
    }
}
