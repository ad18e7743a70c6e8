/*
 * Renders text chat messages as bubbles in the message flow and turns phone numbers, URLs and
 * emails in the text into long-clickable spans. Each span dispatches bubble events carrying the
 * message and its bubble view. componentWillMount must run before any holder is created, because
 * it sets messageFlow and maxWidth. On each bind, showText either shows a custom view from the
 * optional handler or the standard text container, and then calls parseSpans. Texts over 100
 * characters are parsed on an AsyncTask, and the span offsets found there are cached by string
 * hash so a later rebind can reuse them; componentWillUnmount cancels pending tasks.
 */
package com.taobao.message.chat.message.text;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.text.style.LongClickLinkMovementMethod;
import com.taobao.message.uikit.text.style.LongClickableSpan;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

@ExportComponent(name = TextMessageView.NAME, preload = true, register = true)
public class TextMessageView extends BizMessageView<Text, TextMessageView.TextViewHolder> implements IMessageView {
    private static final String TAG = "TextMessageView";
    public static final String NAME = "component.message.flowItem.text";

    /**
     * Sent to the handler in componentWillUnmount.
     */
    public static final String EVENT_UNMOUNT = "event.chat.textview.unmount";

    /**
     * 当文本长度大于此值时，新开线程去解析电话和链接
     */
    private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;
    /**
     * Texts longer than this get no phone, URL or email spans at all.
     */
    private static final int LENGTH_LIMIT = 1500;

    /**
     * Screen width in pixels, read from display metrics in componentWillMount.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Bubble text width cap in pixels, 488/750 of the screen width; it stays 0 until
     * componentWillMount runs.
     */
    private int maxWidth;
    /**
     * Phone spans of the text parsed most recently, keyed by start offset; disposePhoneNum clears
     * and refills it, and clearPhoneNumSpan reads it.
     */
    private SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray<>();
    /**
     * URL spans keyed by start offset, read by clearUrlSpan; a later URL with the same start
     * replaces the entry.
     */
    private SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray<>();

    private BizMessageViewModel textMessageModel;
    private ITextMessageViewHandler textMessageViewHandler;
    private TextMessagePresenter textMessagePresenter;
    public MessageFlowContract.Interface messageFlow;

    /**
     * Pending async parse tasks keyed by messageVO.hashCode(); onPostExecute removes its own
     * entry, and unmount cancels and clears the rest.
     */
    public SparseArray<AsyncParseTextTask> parseTextTaskSparseArray = new SynchronizedSparseArray<>();

    /**
     * Hashes of texts the async path has finished parsing; parseSpans uses it to skip re-parsing
     * on a rebind.
     */
    public Set<Integer> textParseSet = new HashSet<>();

    /**
     * Cached phone offsets per text hash, stored only when the list is non-empty, so get() returns
     * null for a text with no phone numbers.
     */
    public SparseArray<List<Span>> phoneSpanSparseArray = new SynchronizedSparseArray<>();

    public SparseArray<List<Span>> urlSpanSparseArray = new SynchronizedSparseArray<>();

    public SparseArray<List<Span>> emailSpanSparseArray = new SynchronizedSparseArray<>();

    private MessageViewHelper helper;

    /**
     * The presenter and helper are built here, but the parent flow and the width are not known
     * until componentWillMount.
     */
    public TextMessageView() {
        textMessageModel = getModelImpl();
        textMessagePresenter = new TextMessagePresenter(this, textMessageModel);
        helper = new MessageViewHelper(this);
    }

    /**
     * Casts the parent to the flow interface; AsyncParseTextTask later uses it to find the message
     * index and refresh that row.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        messageFlow = (MessageFlowContract.Interface) getParent();
        textMessagePresenter.setProps(props, getRuntimeContext());
        LAYOUT_FULLSCREEN_WIDTH = getRuntimeContext().getContext().getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives 1080 / 750 * 488 = 702.72, which truncates to
        // 702 px.
        maxWidth = (int) ((LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750.0f) * 488);
    }

    /**
     * Inflates one layout for mLeftLayoutType and another for every other type, then caps the text
     * width with maxWidth.
     */
    @Override
    public TextViewHolder onCreateContentHolder(RelativeLayout viewGroup, int type) {
        View mMsgItemContainer = null;
        if (type == mLeftLayoutType) {
            mMsgItemContainer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s_, viewGroup, false);
        } else {
            mMsgItemContainer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sa, viewGroup, false);
        }

        TextViewHolder holder = new TextViewHolder(mMsgItemContainer);
        holder.textView.setMaxWidth(maxWidth);
        return holder;
    }

    /**
     * Both tags are read later: the messageVO tag lets an async parse detect a recycled row, and
     * the position tag fills double-click events.
     */
    @Override
    public void onBindContentHolder(TextViewHolder viewHolder, MessageVO<Text> messageVO, int position) {
        viewHolder.itemView.setTag(messageVO);
        viewHolder.itemView.setTag(R.id.aru, position);
        showText(messageVO, viewHolder, position);
        helper.initEventListener(viewHolder.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO.content instanceof Text;
    }

    /**
     * Chooses between the handler's custom view and the standard text layout, then adds clickable
     * spans. Because holders are recycled, the container's children, background and quote views
     * are reset on every bind.
     */
    private void showText(MessageVO<Text> messageVO, final TextViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(messageVO);
         /* 用户自定义的content */
        String text = messageVO.content.text;
        String txt;
        if (TextUtils.isEmpty(text)) {
            txt = "";
        } else {
            // The shown text is trimmed, but the content description below is built from the
            // untrimmed text.
            txt = text.trim();
        }
        try {
            TextView textView = viewHolder.textView;
            textView.setText(ExpressionTable.getExpressionStringWithCache(viewHolder.textView.getContext(), txt));
            textView.setContentDescription(ExpressionTable.convertExpression(text));
            final SpannableString spannable = new SpannableString(textView.getText());
            List<String> urls = NewMessageExtUtil.getUrlsInExt((Message)messageVO.originMessage);
            // The handler path runs only when a handler is set and it accepts the URLs taken from
            // the message ext; otherwise the standard bubble is used.
            if (textMessageViewHandler != null && textMessageViewHandler.needRecognize(urls)) {
                viewHolder.container.setBackgroundDrawable(viewHolder.container.getContext().getResources().getDrawable(R.drawable.l7));
                viewHolder.quoteLine.setVisibility(View.GONE);
                viewHolder.quoteButton.setVisibility(View.GONE);
                viewHolder.container.removeAllViews();
                View view = textMessageViewHandler.getView(this, spannable, urls, messageVO, messageFlow,
                        messageVO.headType == 1);
                // A view can have only one parent in Android, so the view is detached from any
                // previous parent before addView.
                if (view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() > 0) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }

                viewHolder.container.addView(view);
                // Spans are added to the TextViews inside the custom view instead of
                // viewHolder.textView.
                disposeTextViewInCustomView(viewHolder, messageVO, view);
                viewHolder.container.setPadding(0, 0, 0, 0);
            } else {
                // headType 1 picks one bubble background and any other value picks another; the
                // handler call above receives the same test as a boolean.
                if (messageVO.headType == 1) {
                    viewHolder.container.setBackgroundDrawable(viewHolder.container.getContext().getResources().getDrawable(R.drawable.l9));
                } else {
                    viewHolder.container.setBackgroundDrawable(viewHolder.container.getContext().getResources().getDrawable(R.drawable.l_));
                }
                viewHolder.container.removeAllViews();
                viewHolder.container.addView(viewHolder.standardTextContainer);

                // The spannable copies the already-set text, so parseSpans works on the
                // expression-processed string.
                parseSpans(spannable, viewHolder.itemView, viewHolder.textView, messageVO);
                checkShowQuoteButton(viewHolder, messageVO);
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "showText:" + Log.getStackTraceString(e));
            // Failures are logged, and only debug builds rethrow them, so a bad message does not
            // crash release builds.
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Shows the quote button only when the content allows quoting and the config value
     * "disableQuote" is "0"; "0" is also the default when the key is missing.
     */
    private void checkShowQuoteButton(final TextViewHolder viewHolder, final MessageVO<Text> messageVO) {
        if (messageVO.content.canQuote && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("disableQuote", "0")
                .equals("0")) {
            viewHolder.quoteLine.setVisibility(View.VISIBLE);
            viewHolder.quoteButton.setVisibility(View.VISIBLE);
            // While the quote button is visible the text container is fixed at maxWidth; otherwise
            // it wraps its content.
            viewHolder.standardTextContainer.getLayoutParams().width = maxWidth;
            viewHolder.quoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BubbleEvent quoteEvent = new BubbleEvent("MPMEventQuote");
                    quoteEvent.object = messageVO;
                    dispatch(quoteEvent);
                }
            });
        } else {
            viewHolder.standardTextContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.quoteLine.setVisibility(View.GONE);
            viewHolder.quoteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks only at the direct children of the custom view's first child, and only when that child
     * is a ViewGroup, so TextViews nested any deeper get no spans.
     */
    private void disposeTextViewInCustomView(TextViewHolder viewHolder, MessageVO<Text> messageVO, View view) {
        if (view instanceof ViewGroup) {
            View childView = ((ViewGroup) view).getChildAt(0);
            if (!(childView instanceof ViewGroup)) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) childView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    final SpannableString spannable = new SpannableString(textView.getText());
                    parseSpans(spannable, viewHolder.itemView, textView, messageVO);
                }
            }
        }
    }
    /**
     * Adds spans either right away (short or cached text) or through an AsyncParseTextTask, which
     * sets the text itself later.
     */
    private void parseSpans(SpannableString spannableString, View itemView, TextView textView, MessageVO<Text> messageVO) {
        // For example, a 1501-character text returns here, and the TextView keeps its plain text
        // with no links.
        if (spannableString.length() > LENGTH_LIMIT) {
            return;
        }

        // The cache key is the text's String hash, so equal texts in different messages share
        // cached offsets.
        int hash = spannableString.toString().hashCode();

        // Phones are handled first, then URLs, then emails. Each later kind removes earlier spans
        // it fully covers, so an email wins over a URL, and a URL wins over a phone number.
        if (textParseSet.contains(hash)) {
            disposePhoneNum(phoneSpanSparseArray.get(hash), spannableString, messageVO, itemView);
            disposeUrl(urlSpanSparseArray.get(hash), spannableString, messageVO, itemView);
            disposeEmail(emailSpanSparseArray.get(hash), spannableString, messageVO, itemView);
        } else {
            // 100 characters or fewer are parsed on this thread; 101 or more go to the AsyncTask,
            // and this method returns before setText.
            if (spannableString.length() > ASYNC_PARSE_LENGTH_LIMIT) {
                //长文本需要开启异步任务去处理
                AsyncParseTextTask asyncParseTextTask = new AsyncParseTextTask(textView, messageVO, itemView);
                // The task is keyed by the message, so a second parse of the same message replaces
                // the map entry.
                parseTextTaskSparseArray.put(messageVO.hashCode(), asyncParseTextTask);
                asyncParseTextTask.execute(spannableString);
                return;
            } else {
                //短文本直接同步处理
                List<Span> phoneNumList = getPhoneSpanList(spannableString.toString());
                // The synchronous path does not add to textParseSet or the span caches, so short
                // texts are parsed again on every bind.
                disposePhoneNum(phoneNumList, spannableString, messageVO, itemView);


                List<Span> urlList = getUrlSpanList(spannableString.toString());
                disposeUrl(urlList, spannableString, messageVO, itemView);

                List<Span> emailList = getEmailSpanList(spannableString.toString());
                disposeEmail(emailList, spannableString, messageVO, itemView);
            }
        }

        // setText is needed because the spans were added to a copy, not to the text the TextView
        // already holds.
        textView.setText(spannableString);

        // setMovementMethod is skipped when the method is already installed, so the flags reset
        // below are not touched again.
        if (!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
            textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
        // This must come after setMovementMethod, which can switch focusable and clickable back
        // on.
        enableParentReceiveTouchEvent(textView);
    }
    /**
     * 电话、Url短按点击后，父窗口也会响应点击事件。
     * 需要设置点击后父窗口不能再响应点击事件。
     *
     */
    public void enableParentReceiveTouchEvent(TextView textView) {
        // All three flags go off together.
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * 返回url span list
     */
    public List<Span> getUrlSpanList(String text) {
        // Collects every non-empty match of the web URL pattern with its start and end offsets; it
        // keeps no state, so the worker thread can call it.
        Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(text);
        //url
        List<Span> urls = new ArrayList<>();
        while (matcher.find()) {
            String matchUrl = matcher.group();
            String url = matchUrl;
            if (!TextUtils.isEmpty(url)) {
                urls.add(new Span(url, matcher.start(), matcher.end()));
            }
        }
        return urls;
    }

    /**
     * Attaches one LongClickableSpan per URL. Clicks dispatch MPMMIEventBubbleSpanClicked with
     * text type 1, double clicks dispatch MPMMIEventBubbleDoubleClicked, and a long click is
     * passed on to the bubble view.
     */
    public void disposeUrl(List<Span> urls, final SpannableString spannableStringBuilder, final MessageVO<Text> messageVO, final View itemView) {
        if (urls == null) {
            return;
        }
        for (final Span span : urls) {
            final String url = span.str;
            if (!TextUtils.isEmpty(url)) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "Url: onClick [" + url + "]");
                }
                LongClickableSpan clickSpan = null;
                clickSpan = new LongClickableSpan() {
                    @Override
                    public void onLongClick(View widget) {
                        itemView.performLongClick();
                    }
                    @Override
                    public void onClick(View widget) {
                        // Text type tells listeners what was clicked: 0 is a phone number, 1 a URL
                        // and 2 an email.
                        BubbleEvent eventBubbleSpanClick = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                        eventBubbleSpanClick.data = new HashMap(4);
                        eventBubbleSpanClick.data.put("MPMMLMessageVO", messageVO);
                        eventBubbleSpanClick.data.put("MPMMLSourceBubble", itemView);
                        eventBubbleSpanClick.data.put("MPMMLTextType", 1);
                        eventBubbleSpanClick.data.put("MPMMLText", url);
                        dispatch(eventBubbleSpanClick);

                    }

                    @Override
                    public void onDoubleClick(View widget) {
                        BubbleEvent eventBubbleDoubleClicked = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                        eventBubbleDoubleClicked.data = new HashMap(4);
                        eventBubbleDoubleClicked.data.put("MPMMLMessageVO", messageVO);
                        eventBubbleDoubleClicked.data.put("MPMMLSourceBubble", itemView);
                        // The position tag set in onBindContentHolder is added only when present.
                        Object tag = itemView.getTag(R.id.aru);
                        if (tag != null) {
                            eventBubbleDoubleClicked.data.put("MPMMLMessagePosition", tag);
                        }
                        eventBubbleDoubleClicked.object = messageVO;
                        dispatch(eventBubbleDoubleClicked);
                    }
                };
                // For example, a URL at offsets 0–30 that contains a phone match at 10–21 loses
                // that phone span; a phone span that only partly overlaps stays.
                clearPhoneNumSpan(spannableStringBuilder, span.start, span.end);
                clickSpan.setStart(span.start);
                clickSpan.setEnd(span.end);
                // The stored start and end let clearUrlSpan test whether an email covers this URL.
                urlSpans.put(span.start, clickSpan);
                spannableStringBuilder.setSpan(clickSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 返回email span list
     */
    public List<Span> getEmailSpanList(String text) {
        // Same as getUrlSpanList but with the email pattern; the result is used on the main thread
        // and in the async task.
        Matcher matcher = PatternsUtil.getEmailPattern().matcher(text);
        //email
        List<Span> emails = new ArrayList<>();
        while (matcher.find()) {
            String matchUrl = matcher.group();
            String email = matchUrl;
            if (!TextUtils.isEmpty(email)) {
                emails.add(new Span(email, matcher.start(), matcher.end()));
            }
        }
        return emails;
    }

    /**
     * Email spans are not recorded in any map, so nothing later removes them. Covered phone and
     * URL spans are cleared before each email span is set.
     */
    public void disposeEmail(List<Span> emails, final SpannableString spannableStringBuilder, final MessageVO<Text> messageVO, final View itemView) {
        if (emails == null) {
            return;
        }
        for (final Span span : emails) {
            final String email = span.str;
            if (!TextUtils.isEmpty(email)) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "Email: onClick [" + email + "]");
                }
                LongClickableSpan clickSpan = null;
                // 注入新clickableSpan对象，点击时跳转到点击效果
                clickSpan = new LongClickableSpan() {

                    @Override
                    public void onLongClick(View widget) {
                        itemView.performLongClick();
                    }

                    @Override
                    public void onClick(View widget) {
                        BubbleEvent eventBubbleSpanClick = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                        eventBubbleSpanClick.data = new HashMap(4);
                        eventBubbleSpanClick.data.put("MPMMLMessageVO", messageVO);
                        eventBubbleSpanClick.data.put("MPMMLSourceBubble", itemView);
                        eventBubbleSpanClick.data.put("MPMMLTextType", 2);
                        eventBubbleSpanClick.data.put("MPMMLText", email);
                        dispatch(eventBubbleSpanClick);
                    }

                    @Override
                    public void onDoubleClick(View widget) {
                        BubbleEvent eventBubbleDoubleClicked = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                        eventBubbleDoubleClicked.data = new HashMap(4);
                        eventBubbleDoubleClicked.data.put("MPMMLMessageVO", messageVO);
                        eventBubbleDoubleClicked.data.put("MPMMLSourceBubble", itemView);
                        Object tag = itemView.getTag(R.id.aru);
                        if (tag != null) {
                            eventBubbleDoubleClicked.data.put("MPMMLMessagePosition", tag);
                        }
                        eventBubbleDoubleClicked.object = messageVO;
                        dispatch(eventBubbleDoubleClicked);
                    }
                };
                clearPhoneNumSpan(spannableStringBuilder, span.start, span.end);
                clearUrlSpan(spannableStringBuilder, span.start, span.end);
                spannableStringBuilder.setSpan(clickSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 返回电话span list
     */
    public List<Span> getPhoneSpanList(String text) {
        // Collects phone pattern matches, keeping only those of at least 7 characters.
        Matcher matcher = PatternsUtil.getPhonePattern().matcher(text);
        // phoneNumSpans holds only the phone spans of the text parsed most recently, keyed by
        // start offset. clearPhoneNumSpan relies on it when a url or email covers them. This
        // method also runs on the AsyncTask worker thread from doInBackground, so it leaves
        // phoneNumSpans to disposePhoneNum.
        List<Span> phoneNumList = new ArrayList<>();
        while (matcher.find()) {
            String matchPhone = matcher.group();
            String phoneNum = matchPhone;
            // For example, "12345" (5 characters) is dropped and "1234567" is kept.
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 7) {
                phoneNumList.add(new Span(phoneNum, matcher.start(), matcher.end()));
            }
        }
        return phoneNumList;
    }

    /**
     * A null list returns before phoneNumSpans is cleared, so the map still holds the previous
     * text's spans in that case.
     */
    public void disposePhoneNum(List<Span> phoneNumList, final SpannableString spannableStringBuilder, final MessageVO<Text> messageVO, final View itemView) {
        if (phoneNumList == null) {
            return;
        }
        // Cleared so that clearPhoneNumSpan only compares against the phone spans of this text.
        phoneNumSpans.clear();
        for (final Span span : phoneNumList) {
            final String phoneNum = span.str;
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "Phone: onClick [" + phoneNum + "]");
            }
            LongClickableSpan clickSpan = null;
            clickSpan = new LongClickableSpan() {

                @Override
                public void onLongClick(View widget) {
                    itemView.performLongClick();
                }

                @Override
                public void onClick(View widget) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "phone num clicked");
                    }
                    BubbleEvent eventBubbleSpanClick = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                    eventBubbleSpanClick.data = new HashMap(4);
                    eventBubbleSpanClick.data.put("MPMMLMessageVO", messageVO);
                    eventBubbleSpanClick.data.put("MPMMLSourceBubble", itemView);
                    eventBubbleSpanClick.data.put("MPMMLTextType", 0);
                    eventBubbleSpanClick.data.put("MPMMLText", phoneNum);
                    dispatch(eventBubbleSpanClick);
                }

                @Override
                public void onDoubleClick(View widget) {
                    BubbleEvent eventBubbleDoubleClicked = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                    eventBubbleDoubleClicked.data = new HashMap(4);
                    eventBubbleDoubleClicked.data.put("MPMMLMessageVO", messageVO);
                    eventBubbleDoubleClicked.data.put("MPMMLSourceBubble", itemView);
                    Object tag = itemView.getTag(R.id.aru);
                    if (tag != null) {
                        eventBubbleDoubleClicked.data.put("MPMMLMessagePosition", tag);
                    }
                    eventBubbleDoubleClicked.object = messageVO;
                    dispatch(eventBubbleDoubleClicked);
                }
            };
            // Offsets are stored on the span itself so that the clear methods can compare ranges
            // without looking them up in the string.
            clickSpan.setStart(span.start);
            clickSpan.setEnd(span.end);
            phoneNumSpans.put(clickSpan.getStart(), clickSpan);
            spannableStringBuilder.setSpan(clickSpan, span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Removes every recorded phone span that lies fully inside [start, end].
     */
    private void clearPhoneNumSpan(SpannableString spannableStringBuilder, int start, int end) {
        for (int i = 0; i < phoneNumSpans.size(); i++) {
            int key = phoneNumSpans.keyAt(i);
            LongClickableSpan clickableSpan = phoneNumSpans.get(key);
            if (clickableSpan == null) {
                continue;
            }
            // Containment is inclusive at both ends: a phone span at 5–12 is removed by a URL at
            // 5–12 but kept for one at 6–12.
            if (clickableSpan.getStart() >= start && clickableSpan.getEnd() <= end) {
                spannableStringBuilder.removeSpan(clickableSpan);
            }
        }
    }

    /**
     * Same containment test as clearPhoneNumSpan, applied to the URL span map.
     */
    private void clearUrlSpan(SpannableString spannableStringBuilder, int start, int end) {
        for (int i = 0; i < urlSpans.size(); i++) {
            int key = urlSpans.keyAt(i);
            LongClickableSpan clickableSpan = urlSpans.get(key);
            if (clickableSpan == null) {
                continue;
            }
            if (clickableSpan.getStart() >= start && clickableSpan.getEnd() <= end) {
                spannableStringBuilder.removeSpan(clickableSpan);
            }
        }
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return textMessagePresenter;
    }

    /**
     * With no handler set, every message uses the standard text bubble.
     */
    public void setTextMessageViewHandler(ITextMessageViewHandler textMessageViewHandler) {
        this.textMessageViewHandler = textMessageViewHandler;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Cancels any pending parse tasks and tells the handler about the unmount.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // cancel(true) stops AsyncTask from calling onPostExecute, so a cancelled task does not
        // touch views or the flow after unmount.
        for (int i = 0; i < parseTextTaskSparseArray.size(); i++) {
            if (parseTextTaskSparseArray.valueAt(i) != null) {
                parseTextTaskSparseArray.valueAt(i).cancel(true);
            }
        }
        if (textMessageViewHandler != null) {
            textMessageViewHandler.onReceive(new NotifyEvent(EVENT_UNMOUNT));
        }
        parseTextTaskSparseArray.clear();
    }

    /**
     * Plain match record: the matched text and its start and end offsets in the string, with end
     * exclusive as returned by Matcher.
     */
    public static class Span {
        public int start;
        public int end;
        public String str;

        public Span(String str, int start, int end) {
            this.start = start;
            this.end = end;
            this.str = str;
        }
    }

    /**
     * Runs the three pattern scans in doInBackground on a worker thread, then builds spans, fills
     * the caches and updates the view in onPostExecute on the main thread. The lists pass between
     * the two steps through fields.
     */
    public class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
        private List<Span> phoneNumList;
        private List<Span> urlList;
        private List<Span> emailList;
        /**
         * Weak references let a recycled or dropped row be collected while the parse is still
         * running.
         */
        private WeakReference<TextView> textViewWeakRef;
        private final MessageVO<Text> messageVO;
        private final WeakReference<View> itemViewWeakRef;

        public AsyncParseTextTask(TextView textView, MessageVO<Text> messageVO, View itemView) {
            this.textViewWeakRef = new WeakReference<>(textView);
            this.messageVO = messageVO;
            this.itemViewWeakRef = new WeakReference<>(itemView);
        }

        /**
         * Spans are built only when both referents are still alive, but the cache is filled even
         * when only the TextView remains.
         */
        @Override
        public void onPostExecute(SpannableString spannableString) {
            // The key is the message hash, as used when the task was registered in parseSpans.
            parseTextTaskSparseArray.remove(messageVO.hashCode());
            TextView textView = textViewWeakRef.get();
            if (textView != null) {
                View itemView = itemViewWeakRef.get();
                if (itemView != null) {
                    disposePhoneNum(phoneNumList, spannableString, messageVO, itemView);
                    disposeUrl(urlList, spannableString, messageVO, itemView);
                    disposeEmail(emailList, spannableString, messageVO, itemView);
                }

                // This hash matches the one in parseSpans, because the same text string is hashed.
                int hash = spannableString.toString().hashCode();

                // The hash is marked as parsed even when nothing matched; empty lists are not
                // stored, so a cached lookup gets null, which the dispose methods skip.
                textParseSet.add(hash);
                // Only offsets are cached, not the click spans, so a rebind builds new spans bound
                // to the current messageVO and itemView.
                if (phoneNumList != null && phoneNumList.size() > 0) {
                    phoneSpanSparseArray.put(hash, phoneNumList);
                }

                if (emailList != null && emailList.size() > 0) {
                    emailSpanSparseArray.put(hash, emailList);
                }

                if (urlList != null && urlList.size() > 0) {
                    urlSpanSparseArray.put(hash, urlList);
                }

                // If the row was rebound to a different message, its tag no longer matches and the
                // text is left alone, so spans do not land on the wrong bubble.
                if (itemView == null || itemView.getTag() == messageVO) {
                    textView.setText(spannableString);
                    if (!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
                        textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                    }
                    enableParentReceiveTouchEvent(textView);
                }
                // Refreshes this message's row; the next bind finds the hash in textParseSet and
                // takes the cached path.
                int index = messageFlow.getMessageVOList().indexOf(messageVO);
                messageFlow.notifyItemRangeChanged(index, 1, null);
            }
        }

        /**
         * Uses only the pure scan methods; span creation and shared maps stay on the main thread.
         */
        @Override
        public SpannableString doInBackground(SpannableString... spannableStrings) {
            // Only the first argument is parsed; parseSpans always passes one string.
            SpannableString spannableString = spannableStrings[0];
            phoneNumList = getPhoneSpanList(spannableString.toString());
            urlList = getUrlSpanList(spannableString.toString());
            emailList = getEmailSpanList(spannableString.toString());
            return spannableString;
        }
    }

    @Override
    @NonNull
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
        return null;
    }

    /**
     * Events are handled by the base class first, then forwarded to the handler if one is set.
     */
    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        if (textMessageViewHandler != null) {
            textMessageViewHandler.onReceive(notifyEvent);
        }
    }

    /**
     * Holds the bubble's views. container holds either standardTextContainer or the handler's
     * custom view, depending on the last bind.
     */
    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public RelativeLayout standardTextContainer;
        public TextView textView;
        public View quoteLine;
        public TextView quoteButton;

        public TextViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.a7p);
            standardTextContainer = (RelativeLayout) view.findViewById(R.id.a7o);
            textView = (TextView) view.findViewById(R.id.bxr);
            quoteLine = view.findViewById(R.id.c7c);
            quoteButton = (TextView) view.findViewById(R.id.lc);
        }
    }
}
