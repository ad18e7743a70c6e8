/*
 * Renders a chat item that shows a quoted message above a reply, as a message-flow component
 * registered under NAME. componentWillMount has to run before any holder is created, because it
 * captures the parent flow and computes the container width that onCreateContentHolder applies.
 * Binding fills the sender title, runs the quoted text and the reply through two separate
 * MessageItemTextShower instances, and sets the quote button to bubble an "MPMEventQuote" event.
 * When either shower finishes parsing asynchronously, the parent is told to redraw that one item.
 * Unmount releases both showers.
 */
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

@ExportComponent(
        name = QuoteTextMessageView.NAME,
        preload = true,
        register = true
)
public class QuoteTextMessageView extends BizMessageView<QuoteText, QuoteTextMessageView.TextViewHolder> implements IMessageView {
    public static final String NAME = "component.message.flowItem.quoteText";
    private static final String TAG = "QuoteTextMessageView";
    /**
     * Set in componentWillMount; the URL callback in showText reads it, so binding before mount
     * would find it null.
     */
    public MessageFlowContract.Interface messageFlow;
    /**
     * Field initializers run in declaration order, so the model exists before the presenter below
     * receives it.
     */
    private BizMessageViewModel textMessageModel = getModelImpl();
    private TextMessagePresenter textMessagePresenter = new TextMessagePresenter(this,
            textMessageModel);
    private MessageViewHelper helper = new MessageViewHelper(this);
    /**
     * Screen width in pixels, read once per mount.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int maxContainerWidth;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        messageFlow = (MessageFlowContract.Interface)getParent();
        textMessagePresenter.setProps(props, getRuntimeContext());
        LAYOUT_FULLSCREEN_WIDTH = getRuntimeContext().getContext().getResources().getDisplayMetrics().widthPixels;
        // Scales the screen width to a 750-unit design grid and takes 480 units; e.g. 1080 px
        // gives 1080 / 750 * 480 = 691.2, truncated to 691.
        maxContainerWidth = (int) (LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750 * 480);

    }

    @Override
    public TextViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view;
        // Left and right layouts are inflated separately, but both containers get the same width
        // cap.
        if (viewType == mLeftLayoutType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rr, parent, false);
            view.findViewById(R.id.b3l).getLayoutParams().width = maxContainerWidth;

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rs, parent, false);
            view.findViewById(R.id.b3l).getLayoutParams().width = maxContainerWidth;
        }
        return new TextViewHolder(view);
    }

    @Override
    public void onBindContentHolder(TextViewHolder holder, MessageVO<QuoteText> data, int position) {
        // The item view carries the MessageVO and its adapter position as tags, which the
        // listeners set up by the helper can read back.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.aru, position);
        showUI(data, holder);
        // Listeners are attached on every bind, so a recycled view is rewired to its current data.
        helper.initEventListener(holder.itemView);
    }

    private void showUI(final MessageVO<QuoteText> messageVO, TextViewHolder holder) {

        holder.itemView.setTag(messageVO);

        // Assumes both the quote and the text are non-null; a null here throws before anything is
        // drawn.
        String quoteContent = messageVO.content.quote.getCont();
        String textMessage = messageVO.content.text.text;

        //get the quote msg sender's display name
        Message message = (Message) messageVO.originMessage;
        // The message's local extension map may carry the quoted sender's name, used below when
        // the view object has none.
        Object localExt = message.getLocalExt().get("quoteSenderDisplayName");


        // if messageVO.quoteMsgDisplayName is empty, then use the sender display name from localExt instead
        if (!TextUtils.isEmpty(messageVO.quoteMsgDisplayName)) {
            holder.title.setText(messageVO.quoteMsgDisplayName);
        } else if (localExt instanceof String) {
            MessageLog.e("quote", "quoteDisplayName avaliable");
            holder.title.setText((String) localExt);
        } else {
            MessageLog.e("quote", "messageVO.quoteMsgDisplayName is empty");
            holder.title.setText("");
        }
        // The listener captures this bind's messageVO, so a click always reports the message
        // currently shown.
        holder.btQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMEventQuote");
                event.object = messageVO;
                dispatch(event);
            }
        });

        //处理表情和链接
        showText(mTextShower, quoteContent, holder.quoteV, messageVO, holder);
        // Quote and reply each have their own shower, so async work for one does not share state
        // with the other.
        showText(mTextShower2, textMessage, holder.textV, messageVO, holder);

        //获得是否可以回复
        if (messageVO.content.canQuote && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("disableQuote","0").equals("0")) {
            holder.btQuote.setVisibility(View.VISIBLE);
            holder.verLine2.setVisibility(View.VISIBLE);
        } else {
            holder.btQuote.setVisibility(View.GONE);
            holder.verLine2.setVisibility(View.GONE);
        }
    }

    /**
     * On async parse completion, this looks up the message's position in the parent's list and
     * redraws that single row.
     */
    private final MessageItemTextShower mTextShower = new MessageItemTextShower(new MessageItemTextShower.TextShowerCallback() {
        @Override
        public void afterAsyncParseText(MessageVO message) {
            int pos = ((MessageFlowContract.Interface) getParent()).getMessageVOList().indexOf(
                    message);
            ((MessageFlowContract.Interface) getParent()).notifyItemRangeChanged(pos, 1, null);
        }

        @Override
        public boolean dispatch(BubbleEvent<?> event) {
            // Events raised while rendering spans bubble up through this component's own dispatch.
            return QuoteTextMessageView.this.dispatch(event);
        }
    });

    private final MessageItemTextShower mTextShower2 = new MessageItemTextShower(new MessageItemTextShower.TextShowerCallback() {
        @Override
        public void afterAsyncParseText(MessageVO message) {
            int pos =
                    ((MessageFlowContract.Interface) getParent()).getMessageVOList().indexOf(message);
            ((MessageFlowContract.Interface) getParent()).notifyItemRangeChanged(pos,1,null);
        }

        @Override
        public boolean dispatch(BubbleEvent<?> event) {
            return QuoteTextMessageView.this.dispatch(event);
        }
    });

    /**
     * Renders one text into textV: expression images first, then the content description, then
     * async URL detection and span parsing on the rendered result.
     */
    private void showText(MessageItemTextShower messageItemTextShower, String text, final TextView textV,
                          final MessageVO<QuoteText> messageVO, QuoteTextMessageView.TextViewHolder holder) {

        holder.itemView.setTag(messageVO);

        // Null or empty input becomes "", otherwise the text is trimmed before expressions are
        // replaced.
        String content;
        if (TextUtils.isEmpty(text)) {
            content = "";
        } else {
            content = text.trim();
        }
        try {
            // Expression codes are turned into displayable images, with a cache keyed on the
            // content.
            CharSequence charSequence = ExpressionTable.getExpressionStringWithCache(textV.getContext(),content);
            textV.setText(charSequence);
            // The description is built from the untrimmed original text, not from the trimmed
            // content.
            CharSequence contentDescript = ExpressionTable.convertExpression(text);
            textV.setContentDescription(contentDescript);
            // Spans are parsed on a copy of what the TextView now shows, so expression images are
            // already in place.
            SpannableString ssb = new SpannableString(textV.getText());

            String content1 = content;
            // parse url later
            messageItemTextShower.getUrlsInTextContent(content1, new DataCallback<List<String>>() {
                @Override
                public void onData(List<String> data) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The list is searched again on the UI thread because the row may have
                            // moved or been removed; a -1 result means it is gone, so nothing is
                            // notified.
                            int pos = messageFlow.getMessageVOList().indexOf(messageVO);
                            if (pos >= 0) {
                                messageFlow.notifyItemRangeChanged(pos, 1, null);
                            }
                        }
                    });
                }

                @Override
                public void onError(String code, String msg, Object data) {

                }

                @Override
                public void onComplete() {

                }
            });

            // Span parsing may finish later and report through the shower's afterAsyncParseText
            // callback.
            messageItemTextShower.parseSpans(ssb, holder.itemView, textV, messageVO);
        } catch (Exception exp) {
            // Any rendering failure is only logged, leaving whatever text was already set on the
            // view.
            MessageLog.e(TAG, exp.getMessage());
        }
    }

    /**
     * Looks up the child views once per inflated layout; both left and right layouts must contain
     * every id used here.
     */
    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView quoteV;
        public TextView textV;
        public ViewGroup container;
        public TextView btQuote;
        public View verLine2;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.b3l);
            this.title = itemView.findViewById(R.id.c0g);
            this.quoteV = itemView.findViewById(R.id.c0e);
            this.textV = itemView.findViewById(R.id.bxr);
            this.verLine2 = itemView.findViewById(R.id.c7c);
            this.btQuote = itemView.findViewById(R.id.lc);

        }
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        // The presenter created at construction, given props in componentWillMount.
        return textMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {

        // No separate view implementation; this component draws its own items.
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Each shower is unmounted so its pending work stops after the component is removed.
        if (mTextShower != null) {
            mTextShower.unmount();
        }
        if (mTextShower2 != null) {
            mTextShower2.unmount();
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
