/*
 * Finds phone numbers, web URLs and email addresses in chat message text and turns them into
 * clickable spans whose taps and double taps are reported as BubbleEvents through a
 * TextShowerCallback. parseSpans is the entry point. It cancels any pending parse bound to the
 * same TextView, then reuses span lists cached by text hash, parses short text inline, or hands
 * text over 100 characters to an AsyncParseTextTask whose onPostExecute applies the spans and
 * fills the caches. Spans are applied in the order phone, URL, email, and a later kind removes
 * earlier spans lying wholly inside its range. getUrlsInTextContent is a separate path that only
 * extracts URL strings, with its own cache and background parsing, and unmount cancels every task
 * in parseTextTaskSparseArray.
 */
package com.taobao.message.chat.message.text;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.text.style.LongClickLinkMovementMethod;
import com.taobao.message.uikit.text.style.LongClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

public class MessageItemTextShower {
    /**
     * When set, each method that checks it forwards its name-and-signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body; cancelParseTaskFor and
     * the constructors do not check it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Phone spans from the latest disposePhoneNum call, keyed by start offset; clearPhoneNumSpan
     * looks here for spans to remove under a URL or email.
     */
    private SparseArray<LongClickableSpan> phoneNumSpans = new SynchronizedSparseArray();
    /**
     * URL spans keyed by start offset, filled by disposeUrl and read by clearUrlSpan when an email
     * range covers them.
     */
    private SparseArray<LongClickableSpan> urlSpans = new SynchronizedSparseArray();
    /**
     * Pending async parses keyed by messageVO.hashCode(); entries leave on completion, in
     * cancelParseTaskFor, or in unmount.
     */
    public SparseArray<AsyncParseTextTask> parseTextTaskSparseArray = new SynchronizedSparseArray();
    /**
     * URL lists found by the background path of getUrlsInTextContent, keyed by content.hashCode();
     * only non-empty results are stored.
     */
    public SparseArray<List<String>> textUrlsSparseArray = new SynchronizedSparseArray();
    /**
     * Hashes of texts whose async span parse finished, even with no matches; it is written in
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public Set<Integer> textParseSet = new HashSet();
    /**
     * Phone span lists per text hash, stored by onPostExecute only when non-empty, so a hash in
     * textParseSet may have no entry here and get() returns null.
     */
    public SparseArray<List<MessageItemTextShower.Span>> phoneSpanSparseArray = new SynchronizedSparseArray();
    public SparseArray<List<MessageItemTextShower.Span>> urlSpanSparseArray = new SynchronizedSparseArray();
    public SparseArray<List<MessageItemTextShower.Span>> emailSpanSparseArray = new SynchronizedSparseArray();
    /**
     * Hashes of texts whose background URL extraction found nothing, letting later calls return an
     * empty list without running the patterns again.
     */
    public Set<Integer> urlParseSet = Collections.synchronizedSet(new HashSet());
    public String TAG = "TextShower";
    public MessageItemTextShower.TextShowerCallback mTextShowerCallback;
    /**
     * Texts longer than 5000 characters get no spans and no URLs; the methods test this bound as
     * the literal 5000.
     */
    private static final int LENGTH_LIMIT = 5000;
    /**
     * Texts longer than 100 characters are parsed off the calling thread; the methods test this
     * bound as the literal 100.
     */
    private static final int ASYNC_PARSE_LENGTH_LIMIT = 100;

    /**
     * callback receives every BubbleEvent raised by span clicks and double clicks, plus the
     * afterAsyncParseText notice.
     */
    public MessageItemTextShower(MessageItemTextShower.TextShowerCallback callback) {
        this.mTextShowerCallback = callback;
    }

    /**
     * Returns the URLs in content, possibly filled in later. Checks run in order: over 5000
     * characters gives an empty list, a cached hash gives the cached list, a hash known to have no
     * URLs gives an empty list, over 100 characters starts a background parse, and shorter text is
     * parsed inline. callback is invoked only on the background path; the inline path neither
     * calls it nor caches.
     */
    public List<String> getUrlsInTextContent(final String content, final DataCallback<List<String>> callback) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (List)$ipChange.ipc$dispatch("getUrlsInTextContent.(Ljava/lang/String;Lcom/taobao/message/uikit/callback/DataCallback;)Ljava/util/List;", new Object[]{this, content, callback});
        } else if(content.length() > 5000) {
            return new ArrayList(0);
        } else if(this.textUrlsSparseArray.get(content.hashCode()) != null) {
            return (List)this.textUrlsSparseArray.get(content.hashCode());
        } else if(this.urlParseSet.contains(Integer.valueOf(content.hashCode()))) {
            return new ArrayList(0);
        } else if(content.length() > 100) {
            // This list is returned at once while still empty and is filled from the pool thread,
            // so callers on this path should take results from callback rather than the return
            // value.
            final ArrayList result = new ArrayList();
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                public void execute() {
                    if(null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    } else {
                        result.addAll(MessageItemTextShower.this.syncGetUrlsInTextContent(content));
                        // onData runs on the pool thread, not the caller's thread, and the result
                        // is cached only after it returns.
                        callback.onData(result);
                        // Non-empty lists go to the cache; an empty result is recorded by hash so
                        // the next call for the same text returns early.
                        if(result.size() > 0) {
                            MessageItemTextShower.this.textUrlsSparseArray.put(content.hashCode(), result);
                        } else {
                            MessageItemTextShower.this.urlParseSet.add(Integer.valueOf(content.hashCode()));
                        }

                    }
                }
            });
            return result;
        } else {
            return this.syncGetUrlsInTextContent(content);
        }
    }

    public List<String> syncGetUrlsInTextContent(String content) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (List)$ipChange.ipc$dispatch("syncGetUrlsInTextContent.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, content});
        } else {
            Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(content);
            ArrayList list = new ArrayList();

            String[] parts;
            int index;
            while(matcher.find()) {
                String group = matcher.group();
                parts = group.split("http");
                if(parts.length > 1) {
                    int count = parts.length;

                    for(index = 0; index < count; ++index) {
                        String piece = parts[index];
                        if(!TextUtils.isEmpty(piece.trim())) {
                            list.add("http" + piece);
                        }
                    }
                } else if(!TextUtils.isEmpty(group)) {
                    list.add(group);
                }
            }

            // drop the url matched inside each email address
            matcher = PatternsUtil.getEmailPattern().matcher(content);
            String email;

            while(matcher.find()) {
                email = matcher.group();
                index = 0;
                Iterator iterator = list.iterator();

                while(iterator.hasNext()) {
                    String url = (String)iterator.next();
                    if(email.endsWith(url)) {
                        break;
                    }

                    ++index;
                }

                list.remove(index);
            }

            return list;
        }
    }

    /**
     * Attaches spans to spannableString and shows it in textView, or schedules that work. Text
     * over 5000 characters only cancels the old task and leaves textView unchanged. For a hash in
     * textParseSet the cached lists are reapplied, including null ones, which the dispose methods
     * skip. Text over 100 characters gets an AsyncParseTextTask and returns before setText, since
     * onPostExecute sets the text. Otherwise the three lists are computed inline.
     */
    public void parseSpans(SpannableString spannableString, View sourceView, TextView textView, MessageVO messageVO) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("parseSpans.(Landroid/text/SpannableString;Landroid/view/View;Landroid/widget/TextView;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, spannableString, sourceView, textView, messageVO});
        } else if(spannableString.length() > 5000) {
            // Cancelling here too keeps a reused TextView from later receiving spans for the text
            // a pending task was parsing for it.
            this.cancelParseTaskFor(textView);
        } else {
            this.cancelParseTaskFor(textView);
            int code = spannableString.toString().hashCode();
            if(this.textParseSet.contains(Integer.valueOf(code))) {
                // Phone spans must go first: disposeUrl and disposeEmail remove phone spans inside
                // their ranges, which works only once phoneNumSpans holds this string's spans.
                this.disposePhoneNum((List)this.phoneSpanSparseArray.get(code), spannableString, messageVO, sourceView);
                this.disposeUrl((List)this.urlSpanSparseArray.get(code), spannableString, messageVO, sourceView);
                this.disposeEmail((List)this.emailSpanSparseArray.get(code), spannableString, messageVO, sourceView);
            } else if(spannableString.length() > 100) {
                MessageItemTextShower.AsyncParseTextTask task = new MessageItemTextShower.AsyncParseTextTask(textView, messageVO, sourceView);
                // Keyed by messageVO.hashCode(); onPostExecute removes the entry by the same key
                // when it finishes.
                this.parseTextTaskSparseArray.put(messageVO.hashCode(), task);
                task.execute(new SpannableString[]{spannableString});
                return;
            } else {
                this.disposePhoneNum(this.getPhoneSpanList(spannableString.toString()), spannableString, messageVO, sourceView);
                this.disposeUrl(this.getUrlSpanList(spannableString.toString()), spannableString, messageVO, sourceView);
                this.disposeEmail(this.getEmailSpanList(spannableString.toString()), spannableString, messageVO, sourceView);
            }

            // setText comes after the spans are attached so the view receives the finished string.
            textView.setText(spannableString);
            // The movement method is what routes touches to the LongClickableSpans; the instanceof
            // test avoids replacing one that is already installed.
            if(!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
                textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
            }

            // Must follow setMovementMethod, because TextView.setMovementMethod turns focusable,
            // clickable and long-clickable back on and this call switches them off again.
            this.enableParentReceiveTouchEvent(textView);
        }
    }

    /**
     * Walks backwards so removeAt(i) does not shift entries not yet visited. Any task whose weakly
     * held TextView is this one is cancelled, and AsyncTask then skips its onPostExecute.
     */
    private void cancelParseTaskFor(TextView textView) {
        for(int i = this.parseTextTaskSparseArray.size() - 1; i >= 0; --i) {
            MessageItemTextShower.AsyncParseTextTask task = this.parseTextTaskSparseArray.valueAt(i);
            if(task != null && task.textViewWeakRef.get() == textView) {
                task.cancel(true);
                this.parseTextTaskSparseArray.removeAt(i);
            }
        }
    }

    /**
     * Clears the focusable, clickable and long-clickable flags on textView itself; span taps are
     * still handled by the LongClickLinkMovementMethod installed just before.
     */
    public void enableParentReceiveTouchEvent(TextView textView) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("enableParentReceiveTouchEvent.(Landroid/widget/TextView;)V", new Object[]{this, textView});
        } else {
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
    }

    /**
     * Returns each non-empty web-URL match with its start and end offsets, end exclusive as
     * Matcher reports it. Unlike syncGetUrlsInTextContent, matches are not split on "http" and
     * emails are not filtered here; disposeEmail later removes URL spans lying inside an email.
     */
    public List<MessageItemTextShower.Span> getUrlSpanList(String text) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (List)$ipChange.ipc$dispatch("getUrlSpanList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, text});
        } else {
            Matcher matcher = PatternsUtil.getWebUrlPattern().matcher(text);
            ArrayList list = new ArrayList();

            while(matcher.find()) {
                String url = matcher.group();
                if(!TextUtils.isEmpty(url)) {
                    list.add(new MessageItemTextShower.Span(url, matcher.start(), matcher.end()));
                }
            }

            return list;
        }
    }

    /**
     * Attaches one LongClickableSpan per non-empty URL and does nothing for a null list. Before
     * attaching, phone spans lying wholly inside the URL range are removed, so digits within a
     * link are not a separate target. Each span is also recorded in urlSpans by start offset for
     * clearUrlSpan.
     */
    public void disposeUrl(List<MessageItemTextShower.Span> urlList, SpannableString spannableString, final MessageVO<Text> messageVO, final View itemView) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("disposeUrl.(Ljava/util/List;Landroid/text/SpannableString;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/view/View;)V", new Object[]{this, urlList, spannableString, messageVO, itemView});
        } else if(urlList != null) {
            Iterator iterator = urlList.iterator();

            while(iterator.hasNext()) {
                MessageItemTextShower.Span urlSpan = (MessageItemTextShower.Span)iterator.next();
                final String url = urlSpan.str;
                if(!TextUtils.isEmpty(url)) {
                    if(MessageLog.isDebug()) {
                        MessageLog.d(this.TAG, "Url: onClick [" + url + "]");
                    }

                    LongClickableSpan span = new LongClickableSpan() {
                        public static transient volatile IpChange $ipChange;

                        public void onLongClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                // Passes a long press on the link to the bubble view so that
                                // view's own long-press handling runs.
                                itemView.performLongClick();
                            }
                        }

                        public void onClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                BubbleEvent event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                event.data = new HashMap(4);
                                event.data.put("MPMMLMessageVO", messageVO);
                                event.data.put("MPMMLSourceBubble", itemView);
                                // Type 1 marks a URL; phone spans send 0 and email spans send 2
                                // under the same key.
                                event.data.put("MPMMLTextType", Integer.valueOf(1));
                                event.data.put("MPMMLText", url);
                                MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                            }
                        }

                        public void onDoubleClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                // A double tap on the link reports a bubble double-click, adds the
                                // tag stored under R.id.aru when present, and sets messageVO as
                                // event.object.
                                BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                                event.data = new HashMap(4);
                                event.data.put("MPMMLMessageVO", messageVO);
                                event.data.put("MPMMLSourceBubble", itemView);
                                Object position = itemView.getTag(R.id.aru);
                                if(position != null) {
                                    event.data.put("MPMMLMessagePosition", position);
                                }

                                event.object = messageVO;
                                MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                            }
                        }
                    };
                    this.clearPhoneNumSpan(spannableString, urlSpan.start, urlSpan.end);
                    span.setStart(urlSpan.start);
                    span.setEnd(urlSpan.end);
                    this.urlSpans.put(urlSpan.start, span);
                    // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the span
                    // start joins the span while text at its end does not.
                    spannableString.setSpan(span, urlSpan.start, urlSpan.end, 17);
                }
            }

        }
    }

    /**
     * Same scan as getUrlSpanList but with the email pattern; each non-empty match becomes a Span
     * with its offsets.
     */
    public List<MessageItemTextShower.Span> getEmailSpanList(String text) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (List)$ipChange.ipc$dispatch("getEmailSpanList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, text});
        } else {
            Matcher matcher = PatternsUtil.getEmailPattern().matcher(text);
            ArrayList list = new ArrayList();

            while(matcher.find()) {
                String email = matcher.group();
                if(!TextUtils.isEmpty(email)) {
                    list.add(new MessageItemTextShower.Span(email, matcher.start(), matcher.end()));
                }
            }

            return list;
        }
    }

    public void disposeEmail(List<MessageItemTextShower.Span> urlList, SpannableString spannableString, final MessageVO<Text> messageVO, final View itemView) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("disposeEmail.(Ljava/util/List;Landroid/text/SpannableString;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/view/View;)V", new Object[]{this, urlList, spannableString, messageVO, itemView});
        } else if(urlList != null) {
            Iterator iterator = urlList.iterator();

            while(iterator.hasNext()) {
                MessageItemTextShower.Span urlSpan = (MessageItemTextShower.Span)iterator.next();
                final String url = urlSpan.str;
                if(!TextUtils.isEmpty(url)) {
                    if(MessageLog.isDebug()) {
                        MessageLog.d(this.TAG, "Email: onClick [" + url + "]");
                    }

                    LongClickableSpan span = new LongClickableSpan() {
                        public static transient volatile IpChange $ipChange;

                        public void onLongClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                itemView.performLongClick();
                            }
                        }

                        public void onClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                BubbleEvent event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                event.data = new HashMap(4);
                                event.data.put("MPMMLMessageVO", messageVO);
                                event.data.put("MPMMLSourceBubble", itemView);
                                // Type 2 marks an email in the click event.
                                event.data.put("MPMMLTextType", Integer.valueOf(2));
                                event.data.put("MPMMLText", url);
                                MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                            }
                        }

                        public void onDoubleClick(View widget) {
                            if(null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V", new Object[]{this, widget});
                            } else {
                                BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                                event.data = new HashMap(4);
                                event.data.put("MPMMLMessageVO", messageVO);
                                event.data.put("MPMMLSourceBubble", itemView);
                                Object position = itemView.getTag(R.id.aru);
                                if(position != null) {
                                    event.data.put("MPMMLMessagePosition", position);
                                }

                                event.object = messageVO;
                                MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                            }
                        }
                    };
                    // Both removals need phoneNumSpans and urlSpans to already hold this string's
                    // spans, which is why parseSpans and onPostExecute call disposePhoneNum and
                    // disposeUrl first.
                    this.clearPhoneNumSpan(spannableString, urlSpan.start, urlSpan.end);
                    this.clearUrlSpan(spannableString, urlSpan.start, urlSpan.end);
                    spannableString.setSpan(span, urlSpan.start, urlSpan.end, 17);
                }
            }

        }
    }

    /**
     * Each non-empty phone-pattern match shorter than 7 characters is dropped; for example "12345"
     * is skipped while "1234567" is kept as a Span with its offsets.
     */
    public List<MessageItemTextShower.Span> getPhoneSpanList(String text) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            return (List)$ipChange.ipc$dispatch("getPhoneSpanList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, text});
        } else {
            Matcher matcher = PatternsUtil.getPhonePattern().matcher(text);
            // Only builds a list of matches; phoneNumSpans is left to disposePhoneNum.
            ArrayList list = new ArrayList();

            // The inner do-while skips empty matches, and the method returns only when find()
            // reports no further match.
            while(true) {
                String phoneNum;
                do {
                    if(!matcher.find()) {
                        return list;
                    }

                    phoneNum = matcher.group();
                } while(TextUtils.isEmpty(phoneNum));

                if(phoneNum.length() >= 7) {
                    list.add(new MessageItemTextShower.Span(phoneNum, matcher.start(), matcher.end()));
                }
            }
        }
    }

    /**
     * Clears phoneNumSpans first so clearPhoneNumSpan sees only spans from this string, then
     * attaches one span per entry and records it by start offset. Unlike disposeUrl it does not
     * test for empty strings, relying on getPhoneSpanList having dropped them.
     */
    public void disposePhoneNum(List<MessageItemTextShower.Span> phoneList, SpannableString spannableString, final MessageVO<Text> messageVO, final View itemView) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("disposePhoneNum.(Ljava/util/List;Landroid/text/SpannableString;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/view/View;)V", new Object[]{this, phoneList, spannableString, messageVO, itemView});
        } else if(phoneList != null) {
            this.phoneNumSpans.clear();
            Iterator iterator = phoneList.iterator();

            while(iterator.hasNext()) {
                MessageItemTextShower.Span phoneSpan = (MessageItemTextShower.Span)iterator.next();
                final String clickContent = phoneSpan.str;
                if(MessageLog.isDebug()) {
                    MessageLog.d(this.TAG, "Phone: onClick [" + clickContent + "]");
                }

                LongClickableSpan span = new LongClickableSpan() {
                    public static transient volatile IpChange $ipChange;

                    public void onLongClick(View widget) {
                        if(null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[]{this, widget});
                        } else {
                            // Same as for URL spans: a long press on the number goes to the bubble
                            // view.
                            itemView.performLongClick();
                        }
                    }

                    public void onClick(View widget) {
                        if(null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
                        } else {
                            if(MessageLog.isDebug()) {
                                MessageLog.d(MessageItemTextShower.this.TAG, "phone num clicked");
                            }

                            BubbleEvent event = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                            event.data = new HashMap(4);
                            event.data.put("MPMMLMessageVO", messageVO);
                            event.data.put("MPMMLSourceBubble", itemView);
                            // Type 0 marks a phone number in the click event.
                            event.data.put("MPMMLTextType", Integer.valueOf(0));
                            event.data.put("MPMMLText", clickContent);
                            MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                        }
                    }

                    public void onDoubleClick(View widget) {
                        if(null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V", new Object[]{this, widget});
                        } else {
                            BubbleEvent event = new BubbleEvent("MPMMIEventBubbleDoubleClicked");
                            event.data = new HashMap(4);
                            event.data.put("MPMMLMessageVO", messageVO);
                            event.data.put("MPMMLSourceBubble", itemView);
                            Object position = itemView.getTag(R.id.aru);
                            if(position != null) {
                                event.data.put("MPMMLMessagePosition", position);
                            }

                            event.object = messageVO;
                            MessageItemTextShower.this.mTextShowerCallback.dispatch(event);
                        }
                    }
                };
                span.setStart(phoneSpan.start);
                span.setEnd(phoneSpan.end);
                // Keyed by start offset; clearPhoneNumSpan reads the range back through getStart
                // and getEnd.
                this.phoneNumSpans.put(span.getStart(), span);
                spannableString.setSpan(span, phoneSpan.start, phoneSpan.end, 17);
            }

        }
    }

    /**
     * Cancels every task in the map and empties it, so no pending onPostExecute touches views
     * after the owner is torn down.
     */
    public void unmount() {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unmount.()V", new Object[]{this});
        } else {
            for(int i = 0; i < this.parseTextTaskSparseArray.size(); ++i) {
                if(this.parseTextTaskSparseArray.valueAt(i) != null) {
                    this.parseTextTaskSparseArray.valueAt(i).cancel(true);
                }
            }

            this.parseTextTaskSparseArray.clear();
        }
    }

    /**
     * Removes each recorded phone span lying wholly within start..end; a span that only overlaps
     * the range stays. Example: with a URL at 0..20, a phone span at 3..14 is removed and one at
     * 18..25 is kept. Removed spans leave the string but stay in phoneNumSpans.
     */
    private void clearPhoneNumSpan(SpannableString spannableString, int start, int end) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearPhoneNumSpan.(Landroid/text/SpannableString;II)V", new Object[]{this, spannableString, Integer.valueOf(start), Integer.valueOf(end)});
        } else {
            for(int i = 0; i < this.phoneNumSpans.size(); ++i) {
                int position = this.phoneNumSpans.keyAt(i);
                LongClickableSpan span = this.phoneNumSpans.get(position);
                if(span != null && span.getStart() >= start && span.getEnd() <= end) {
                    spannableString.removeSpan(span);
                }
            }

        }
    }

    /**
     * Same containment test against urlSpans, used when an email range covers a URL.
     */
    private void clearUrlSpan(SpannableString spannableString, int start, int end) {
        if(null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearUrlSpan.(Landroid/text/SpannableString;II)V", new Object[]{this, spannableString, Integer.valueOf(start), Integer.valueOf(end)});
        } else {
            for(int i = 0; i < this.urlSpans.size(); ++i) {
                int position = this.urlSpans.keyAt(i);
                LongClickableSpan span = this.urlSpans.get(position);
                if(span != null && span.getStart() >= start && span.getEnd() <= end) {
                    spannableString.removeSpan(span);
                }
            }

        }
    }

    /**
     * Runs the three pattern scans on a background thread and applies the results on the main
     * thread. Views are held through WeakReferences so a queued or running task does not keep a
     * detached view alive. The three lists pass from doInBackground to onPostExecute through
     * fields, and AsyncTask runs onPostExecute only after doInBackground has returned.
     */
    public class AsyncParseTextTask extends AsyncTask<SpannableString, Void, SpannableString> {
        public static transient volatile IpChange $ipChange;
        private final MessageVO<Text> messageVO;
        private WeakReference<TextView> textViewWeakRef;
        private final WeakReference<View> itemViewWeakRef;
        private List<Span> phoneNumList;
        private List<Span> urlList;
        private List<Span> emailList;

        public AsyncParseTextTask(TextView textView, MessageVO<Text> messageVO, View view) {
            this.textViewWeakRef = new WeakReference(textView);
            this.messageVO = messageVO;
            this.itemViewWeakRef = new WeakReference(view);
        }

        /**
         * First drops its own map entry. If the TextView is gone nothing else happens; if only the
         * item view is gone the text is still set and cached, just without new spans. The hash is
         * added to textParseSet even when all lists are empty, so parseSpans later takes the
         * cached path for this text.
         */
        public void onPostExecute(SpannableString spannableString) {
            if(null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onPostExecute.(Landroid/text/SpannableString;)V", new Object[]{this, spannableString});
            } else {
                MessageItemTextShower.this.parseTextTaskSparseArray.remove(this.messageVO.hashCode());
                TextView textView = this.textViewWeakRef.get();
                if(textView != null) {
                    View itemView = this.itemViewWeakRef.get();
                    if(itemView != null) {
                        MessageItemTextShower.this.disposePhoneNum(this.phoneNumList, spannableString, this.messageVO, itemView);
                        MessageItemTextShower.this.disposeUrl(this.urlList, spannableString, this.messageVO, itemView);
                        MessageItemTextShower.this.disposeEmail(this.emailList, spannableString, this.messageVO, itemView);
                    }

                    int code = spannableString.toString().hashCode();
                    MessageItemTextShower.this.textParseSet.add(Integer.valueOf(code));
                    // Only non-empty lists are cached; for an empty one the map keeps no entry and
                    // parseSpans later passes null to the dispose method, which then does nothing.
                    if(this.phoneNumList != null && this.phoneNumList.size() > 0) {
                        MessageItemTextShower.this.phoneSpanSparseArray.put(code, this.phoneNumList);
                    }

                    if(this.emailList != null && this.emailList.size() > 0) {
                        MessageItemTextShower.this.emailSpanSparseArray.put(code, this.emailList);
                    }

                    if(this.urlList != null && this.urlList.size() > 0) {
                        MessageItemTextShower.this.urlSpanSparseArray.put(code, this.urlList);
                    }

                    textView.setText(spannableString);
                    if(!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
                        textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                    }

                    MessageItemTextShower.this.enableParentReceiveTouchEvent(textView);
                    // The callback is notified only after the text, movement method and touch
                    // flags are in place.
                    if(MessageItemTextShower.this.mTextShowerCallback != null) {
                        MessageItemTextShower.this.mTextShowerCallback.afterAsyncParseText(this.messageVO);
                    }

                }
            }
        }

        /**
         * Runs on a background thread; only the first argument is used, and it is returned
         * unchanged so onPostExecute attaches spans to the same object.
         */
        public SpannableString doInBackground(SpannableString... params) {
            if(null != $ipChange && $ipChange instanceof IpChange) {
                return (SpannableString)$ipChange.ipc$dispatch("doInBackground.([Landroid/text/SpannableString;)Landroid/text/SpannableString;", new Object[]{this, params});
            } else {
                SpannableString spannable = params[0];
                this.phoneNumList = MessageItemTextShower.this.getPhoneSpanList(spannable.toString());
                this.urlList = MessageItemTextShower.this.getUrlSpanList(spannable.toString());
                this.emailList = MessageItemTextShower.this.getEmailSpanList(spannable.toString());
                return spannable;
            }
        }

        /**
         * For any methodName it throws InstantReloadException carrying the name, its hash code and
         * this class path.
         */
        public static Object ipc$super(AsyncParseTextTask task, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/message/text/MessageItemTextShower$AsyncParseTextTask"));
        }
    }

    /**
     * A match found by a pattern: str is the matched text, and start and end are its offsets in
     * the source string with end exclusive.
     */
    public static class Span {
        public static transient volatile IpChange $ipChange;
        public int start;
        public int end;
        public String str;

        public Span(String string, int start, int end) {
            this.start = start;
            this.end = end;
            this.str = string;
        }
    }

    /**
     * dispatch receives span clicks and double clicks as BubbleEvents; afterAsyncParseText runs
     * after an async parse has been applied to its TextView.
     */
    public interface TextShowerCallback {
        boolean dispatch(BubbleEvent<?> event);

        void afterAsyncParseText(MessageVO message);
    }
}
