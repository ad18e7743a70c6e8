/*
 * A Robolectric check builds MPAssociationInputView in a bare fragment activity, feeds it a
 * success state holding one keyword and two questions, the first with empty text, and reads back
 * the first row it renders. The view is subclassed so that dispatch records each BubbleEvent
 * instead of passing it on. After the click, the last recorded event carries the chosen index,
 * which is looked up in the same question list to prove it names the question shown rather than
 * the row's position.
 */
package com.taobao.message.uibiz.chat.associateinput.view;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The suggested questions under a chat's input (smart input): a tapped row tells which question the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class MPAssociationInputViewTest {

    /** A question without text gets no row; tapping the row after it still picks that row's own question. */
    @Test
    public void aTappedRowPicksItsOwnQuestion() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<BubbleEvent<?>> sent = new ArrayList<>();
        // Overriding dispatch captures outgoing events in sent and reports them handled by
        // returning true.
        MPAssociationInputView suggestions = new MPAssociationInputView() {
            @Override
            public boolean dispatch(BubbleEvent<?> event) {
                sent.add(event);
                return true;
            }
        };
        suggestions.onCreate(new RuntimeContext(new DynamicContainer(chat, "4301")), null);
        MPAssociationInputState state = new MPAssociationInputState();
        state.state = MPAssociationInputState.STATE_SUCCESS;
        state.mpAssociationInputVO = new MPAssociationInputVO(Collections.singletonList("退货"), Arrays.asList(
                new MPAssociationInput.Question(11, ""), new MPAssociationInput.Question(12, "怎么退货")));
        suggestions.render(suggestions.getView(), state);

        // Child 0 is the first row drawn; because the empty question gets no row, it holds the
        // question at list index 1.
        TextView row = (TextView) ((LinearLayout) suggestions.getView()).getChildAt(0);
        assertEquals("怎么退货", row.getText().toString());
        row.performClick();
        BubbleEvent<?> click = sent.get(sent.size() - 1);
        // The value is an index into questions, not into rows: here it must be 1, since row 0
        // shows the question at list index 1, and 0 would name the empty question.
        int chosen = (Integer) click.data.get("MPMParamAssociationInputItemIndex");
        assertEquals("怎么退货", state.mpAssociationInputVO.questions.get(chosen).getContent());
    }
}
