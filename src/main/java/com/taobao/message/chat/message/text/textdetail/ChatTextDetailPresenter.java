/*
 * Renders chat text into a TextView through ExpressionTable and, for short texts, marks phone
 * numbers, web URLs and email addresses with LongClickableSpan links; tapping a link calls the
 * listener given at construction. showText trims the content, builds the SpannableString, sets it
 * with a converted content description, and then calls parseSpans. parseSpans adds phone spans
 * first, then URL and email spans, and each URL or email match strips any phone span lying wholly
 * inside it. phoneNumSpans is the state shared across that sequence: disposePhoneNum refills it
 * and clearPhoneNumSpan reads it. For that reason the phone step has to run before the other two.
 * Each method defers to the static $ipChange hook when it is set.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.text.style.LongClickLinkMovementMethod;
import com.taobao.message.uikit.text.style.LongClickableSpan;

import java.util.regex.Matcher;

/**
 * ChatTextDetailFragment 的 presenter
 */

public class ChatTextDetailPresenter {

    public static  transient volatile IpChange $ipChange;
    private static final String TAG = "ChatTextDetailPresenter";
    /**
     * Texts longer than this many characters get no link spans; a 101-character string is shown
     * with its ExpressionTable spans only, while one of 100 characters is scanned.
     */
    private static final int LENGTH_LIMIT = 100;
    /**
     * Phone spans from the latest disposePhoneNum call, keyed by match start, kept so that later
     * URL and email matches can find and remove the phone spans they cover.
     */
    private SparseArray<LongClickableSpan> phoneNumSpans = new SparseArray<>();
    /**
     * Every link span's onClick calls this listener; the fragment passes itself, so tapping any
     * link closes the page.
     */
    public View.OnClickListener clickListener;
    private final String mIdentifier;
    private final String mBizType;

    /**
     * The identifier and business type are only stored here.
     */
    public ChatTextDetailPresenter(View.OnClickListener longClickListener, String identfier, String bizType) {
        this.clickListener = longClickListener;
        mIdentifier = identfier;
        mBizType = bizType;
    }

    public void showText(final TextView textView, String detailContent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showText.(Landroid/widget/TextView;Ljava/lang/String;)V",
                    new Object[] { this, textView, detailContent });
            return;
        }

        // Null or empty content becomes "", so trim and ExpressionTable never see null;
        // surrounding whitespace is cut from non-empty text before rendering.
        if (TextUtils.isEmpty(detailContent)) {
            detailContent = "";
        } else {
            detailContent = detailContent.trim();
        }
        // Any exception is logged by its message and swallowed, so the view keeps whatever text
        // was set before the failure.
        try {
            SpannableString spannableStringWithCache = ExpressionTable.getExpressionStringWithCache(textView.getContext(), detailContent);
            textView.setText(spannableStringWithCache);
            // The description comes from convertExpression on the plain trimmed text, not from the
            // spanned string.
            textView.setContentDescription(ExpressionTable.convertExpression(detailContent));
            parseSpans(spannableStringWithCache, textView);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    private void parseSpans(SpannableString spannableStringWithCache, TextView textView) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseSpans.(Landroid/text/SpannableString;Landroid/widget/TextView;)V",
                    new Object[] { this, spannableStringWithCache, textView });
            return;
        }

        // The length checked is that of the string built by ExpressionTable, not of the raw
        // content.
        if (spannableStringWithCache.length() > LENGTH_LIMIT) {
            return;
        }

        // Order matters: phone spans must exist and be recorded before the URL and email passes,
        // which clear the phone spans they contain.
        disposePhoneNum(spannableStringWithCache);
        disposeUrl(spannableStringWithCache);
        disposeEmail(spannableStringWithCache);
        // Sets the string again so the view shows the link spans added after the first setText.
        textView.setText(spannableStringWithCache);
        // ClickableSpans only receive taps through a link-aware movement method; one is installed
        // only when the view does not already use LongClickLinkMovementMethod.
        if (!(textView.getMovementMethod() instanceof LongClickLinkMovementMethod)) {
            textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
    }


    /**
     * Turns off focus, click and long-click on the TextView, so the view itself no longer takes
     * those events.
     */
    private void enableParentReceiveTouchEvent(TextView textView) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableParentReceiveTouchEvent.(Landroid/widget/TextView;)V",
                    new Object[] { this, textView });
            return;
        } else {
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
    }


    private void disposeUrl(SpannableString spannableStringWithCache) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("disposeUrl.(Landroid/text/SpannableString;)V",
                    new Object[] { this, spannableStringWithCache });
            return;
        }

        // Matches run over the spanned string as plain characters, so each start and end index
        // lines up with the span positions.
        Matcher m = PatternsUtil.getWebUrlPattern().matcher(spannableStringWithCache);
        while (m.find()) {
            String url = m.group();

            if (!TextUtils.isEmpty(url)) {
                LongClickableSpan clickableSpan = new LongClickableSpan() {

                    public transient volatile IpChange $ipChange;
                    public void onClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                            return;
                        }

                        // Only a tap reaches clickListener; the long-click and double-click
                        // handlers below do nothing unless the hook is set.
                        clickListener.onClick(widget);
                    }

                    public void onLongClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[] { this, widget });
                        }
                    }

                    public void onDoubleClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                        }
                    }
                };
                // Phone spans wholly inside this URL are removed first; with a URL at 5..30, a
                // phone span at 10..20 is dropped while one at 3..12 only overlaps and stays.
                clearPhoneNumSpan(spannableStringWithCache, m.start(), m.end());
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span would join it,
                // but text inserted at its end would not.
                spannableStringWithCache.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void disposeEmail(SpannableString spannableStringWithCache) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("disposeEmail.(Landroid/text/SpannableString;)V",
                    new Object[] { this, spannableStringWithCache });
            return;
        }


        Matcher m = PatternsUtil.getEmailPattern().matcher(spannableStringWithCache);
        while (m.find()) {
            String email = m.group();
            if (!TextUtils.isEmpty(email)) {
                LongClickableSpan clickableSpan = new LongClickableSpan() {

                    public transient volatile IpChange $ipChange;
                    public void onClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                            return;
                        }

                        clickListener.onClick(widget);
                    }

                    public void onLongClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[] { this, widget });
                        }
                    }

                    public void onDoubleClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                        }
                    }
                };
                // An email match clears covered phone spans in the same way as a URL match, using
                // the start and end of this match.
                clearPhoneNumSpan(spannableStringWithCache, m.start(), m.end());
                spannableStringWithCache.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void disposePhoneNum(SpannableString spannableStringWithCache) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("disposePhoneNum.(Landroid/text/SpannableString;)V",
                    new Object[] { this, spannableStringWithCache });
            return;
        }


        Matcher m = PatternsUtil.getPhonePattern().matcher(spannableStringWithCache);
        // Emptied first, so phone spans recorded for an earlier string are never matched against
        // this string's URL and email ranges.
        phoneNumSpans.clear();
        while (m.find()) {
            String num = m.group();
            // Matches shorter than six characters are skipped; "12345" gets no span, while
            // "123456" does.
            if (!TextUtils.isEmpty(num) && num.length() >= 6) {
                LongClickableSpan clickableSpan = new LongClickableSpan() {

                    public transient volatile IpChange $ipChange;
                    public void onClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                            return;
                        }

                        clickListener.onClick(widget);
                    }

                    public void onLongClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)V", new Object[] { this, widget });
                        }
                    }

                    public void onDoubleClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onDoubleClick.(Landroid/view/View;)V",
                                    new Object[] { this, widget });
                        }
                    }
                };
                // The span carries its own start and end, so clearPhoneNumSpan compares ranges
                // without asking the SpannableString where the span sits.
                clickableSpan.setStart(m.start());
                clickableSpan.setEnd(m.end());
                phoneNumSpans.put(clickableSpan.getStart(), clickableSpan);
                spannableStringWithCache.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 清除和url/email/phone 重叠的phone绑定事件
     */
    private void clearPhoneNumSpan(SpannableString sp, int url_start, int url_end) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange
                    .ipc$dispatch(
                            "clearPhoneNumSpan.(Landroid/text/SpannableString;II)V",
                            new Object[] { this, sp, new Integer(url_start),
                                    new Integer(url_end) });
            return;
        }

        // Removed spans stay in phoneNumSpans, so a later match may test them again; removing a
        // span that is no longer attached leaves the string unchanged.
        for (int i = 0; i < phoneNumSpans.size(); i++) {
            int clickableSpanStart = phoneNumSpans.keyAt(i);
            LongClickableSpan clickableSpan = phoneNumSpans.get(clickableSpanStart);
            // Only spans lying wholly inside the range count; a phone span that extends past
            // either end of the match keeps its link.
            if (clickableSpan.getStart() >= url_start &&
                    clickableSpan.getEnd() <= url_end) {
                sp.removeSpan(clickableSpan);
            }
        }
    }
}
