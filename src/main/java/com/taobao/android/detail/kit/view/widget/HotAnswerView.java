/*
 * Builds, in code, a vertical form of a question text, a single-line answer field and a submit
 * button, each full width. initData fills in the question and registerListener sets the
 * CheckAnswer; both return the view, so the calls can be chained. The click handler reads the
 * field and the listener at click time, so either call may come before or after the view is shown.
 */
package com.taobao.android.detail.kit.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.model.network.hot.HotAnswerModel;

/**
 * The flash-sale question: shows the question, takes the buyer's answer and hands it to the registered check
 * when the buyer submits it (an empty answer is not sent).
 */
public class HotAnswerView extends LinearLayout {
    private static final String HINT_ANSWER = "请输入答案";
    private static final String TEXT_SUBMIT = "提交";

    private final TextView mQuestionView;
    private final EditText mAnswerView;
    private CheckAnswer mCheckAnswer;

    public HotAnswerView(Context context) {
        this(context, null);
    }

    public HotAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp turned into pixels by the screen density and cut down to an int, e.g. density 2.0
        // gives 32 px and density 2.625 gives 42 px; it is used for the padding and for the gaps
        // above the field and the button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        mQuestionView = new TextView(context);
        // The size is in sp, so it follows the user's font scale.
        mQuestionView.setTextSize(16);
        addView(mQuestionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAnswerView = new EditText(context);
        mAnswerView.setHint(HINT_ANSWER);
        mAnswerView.setSingleLine(true);
        LayoutParams answerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        answerParams.topMargin = padding;
        addView(mAnswerView, answerParams);

        Button submit = new Button(context);
        submit.setText(TEXT_SUBMIT);
        submit.setGravity(Gravity.CENTER);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an answer of spaces alone counts as empty and is not sent, and " 42
                // " reaches the listener as "42".
                String answer = mAnswerView.getText().toString().trim();
                if (mCheckAnswer != null && !TextUtils.isEmpty(answer)) {
                    mCheckAnswer.check(answer);
                }
            }
        });
        LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        submitParams.topMargin = padding;
        addView(submit, submitParams);
    }

    /** Shows the model's question. */
    public HotAnswerView initData(HotAnswerModel model) {
        // A null model clears the question text.
        mQuestionView.setText(model == null ? null : model.question);
        return this;
    }

    /**
     * Replaces any earlier listener; with null set, a click does nothing.
     */
    public HotAnswerView registerListener(CheckAnswer checkAnswer) {
        mCheckAnswer = checkAnswer;
        return this;
    }

    /** Told the buyer's answer. */
    public interface CheckAnswer {
        void check(String answer);
    }
}
