/*
 * Renders up to three tappable keyword-highlighted suggestion rows from an association-input
 * state, and reports what it shows or hides through bubbled events. createView must run before
 * render or showFunctionGuide, because it sets the activity and the container that every later
 * step uses. render turns a "success" state with questions into rows via showAssociatingInputs,
 * which styles each row with generateHighlightText. Each row carries its question position and the
 * whole VO as view tags, and the single shared TextOnClickListener reads them back into an
 * item-click event.
 */
package com.taobao.message.uibiz.chat.associateinput.view;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MPAssociationInputView extends BaseReactView<MPAssociationInputState> implements IMPAssociationInputView {

    private Activity activity;
    private LinearLayout inputsContainer;
    private TextOnClickListener textOnClickListener = new TextOnClickListener();

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {
        activity = runtimeContext.getContext();
        inputsContainer = new LinearLayout(activity);
        inputsContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputsContainer.setLayoutParams(layoutParams);
        int colors = activity.getResources().getColor(R.color.u_);
        inputsContainer.setBackgroundColor(colors);
        return inputsContainer;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void render(View contentView, @NonNull MPAssociationInputState state) {
        // State strings other than "success" and "fail" fall through with no change to visibility
        // or rows.
        switch (state.state) {
            case "success":
                // An empty or missing question list hides the container without dispatching the
                // hide event that the "fail" branch sends.
                if (state.mpAssociationInputVO != null && state.mpAssociationInputVO.questions != null
                        && state.mpAssociationInputVO.questions.size() > 0) {
                    inputsContainer.setVisibility(View.VISIBLE);
                    showAssociatingInputs(state.mpAssociationInputVO);
                    dispatch(new BubbleEvent("MPMEventShowAssociationInput"));
                } else {
                    inputsContainer.setVisibility(View.GONE);
                }
                break;
            case "fail":
                inputsContainer.setVisibility(View.GONE);
                dispatch(new BubbleEvent("MPMEventHideAssociationInput"));
                break;
        }
    }

    /**
     * 显示tips列表
     */
    private void showAssociatingInputs(MPAssociationInputVO mpAssociationInputVO) {
        inputsContainer.setVisibility(View.VISIBLE);
        // Clearing first makes a repeat render replace the rows instead of appending to the
        // previous ones.
        inputsContainer.removeAllViews();
        int paddingHorizontal = DisplayUtil.dip2px(activity, 10);
        int paddingVertical = DisplayUtil.dip2px(activity, 15);
        // The index counts rows actually added, so questions with empty content are skipped and do
        // not advance it. The clicked index is the question's position in the list.
        int index = 0;
        // Starting at -1 and incrementing before the empty check keeps skipped questions counted.
        // For example, with questions ["", "a", "b"] the two rows are tagged 1 and 2.
        int questionIndex = -1;
        for (MPAssociationInput.Question question : mpAssociationInputVO.questions) {
            questionIndex++;
            if (TextUtils.isEmpty(question.getContent())) {
                continue;
            }
            TextView textView = new TextView(activity);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            int color = activity.getResources().getColor(R.color.ub);
            textView.setTextColor(color);
            textView.setText(generateHighlightText(mpAssociationInputVO.highlights, question.getContent()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            textView.setOnClickListener(textOnClickListener);
            // These tags are the only link between a row and its data; TextOnClickListener reads
            // both keys back on click.
            textView.setTag(R.id.mp_association_item_index, questionIndex);
            textView.setTag(R.id.mp_association_item_data, mpAssociationInputVO);
            inputsContainer.addView(textView);
            // Every row is followed by a 1px divider, inset on the left by the same 10dp as the
            // text padding.
            View bottomDivider = new View(activity);
            bottomDivider.setBackgroundColor(activity.getResources().getColor(R.color.ua));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = paddingHorizontal;
            inputsContainer.addView(bottomDivider, lp);
            index++;
            // Rows are capped at three. With five non-empty questions, only the first three
            // non-empty ones appear.
            if (index == 3) {
                break;
            }
        }
    }

    /**
     * 对关键字高亮
     */
    private SpannableString generateHighlightText(List<String> highlights, String content) {
        // The keywords are joined into one alternation, each wrapped by Pattern.quote so regex
        // characters match literally. For example, ["ab", "c"] becomes \Qab\E|\Qc\E.
        SpannableString spannableString = new SpannableString(content);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < highlights.size(); i++) {
            if (i < highlights.size() - 1) {
                temp.append(Pattern.quote(highlights.get(i))).append("|");
            } else {
                temp.append(Pattern.quote(highlights.get(i)));
            }
        }
        Pattern pattern = Pattern.compile(temp.toString());
        Matcher matcher = pattern.matcher(content);
        // find scans left to right for non-overlapping matches. Where several keywords match at
        // one position, the one listed first wins: with "ab" before "a", the text "abc" highlights
        // "ab".
        while (matcher.find()) {
            // A new span is created per match, because setting the same span object again would
            // move it rather than add a second highlight.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.va);
            spannableString.setSpan(textAppearanceSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 显示功能引导
     */
    @Override
    public void showFunctionGuide(MPAssociationInputConfig mpAssociationInputConfig) {
        // When the config is disabled, nothing is dispatched.
        if (mpAssociationInputConfig.isEnable()) {
            // The event is built once on the caller's thread and captured as final by the posted
            // Runnable.
            final BubbleEvent event = new BubbleEvent("MPMEventShowAssociationInputGuide");
            // 在UI线程派发引导事件
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });


        }
    }

    /**
     * One instance is shared by all rows; it holds no per-row state and relies entirely on the
     * clicked view's tags.
     */
    public class TextOnClickListener implements View.OnClickListener {

        private TextOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                // The cast unboxes the Integer stored under the index tag, which is the question's
                // list position, not the row number.
                int pos = (int) v.getTag(R.id.mp_association_item_index);
                MPAssociationInputVO data = (MPAssociationInputVO) v.getTag(R.id.mp_association_item_data);
                BubbleEvent bubbleEvent = new BubbleEvent("MPMEventAssociationInputItemClick");
                // The map carries exactly the two parameters below, the position and the full VO,
                // so a handler can look up the question itself.
                bubbleEvent.data = new HashMap(2);
                bubbleEvent.data.put("MPMParamAssociationInputItemIndex", pos);
                bubbleEvent.data.put("MPMParamAssociationInputItemVO", data);
                dispatch(bubbleEvent);
            }

        }
    }
}
