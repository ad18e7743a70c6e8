/*
 * Opens the seckill answer page with a question bean in its intent, as the bottom bar does. It
 * then checks the page's layout: the question image comes first, followed by the submit button,
 * which stays hidden.
 */
package com.taobao.android.detail.wrapper.activity.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.sdk.seckill.bean.SeckillQstBean;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seckill question page, opened as BottomBarSeckillViewHolder opens it with the SDK's question. */
@RunWith(RobolectricTestRunner.class)
public class SecKillAnswerActivityTest {

    @Test
    public void showsTheQuestionWithTheHiddenSubmitButton() throws Exception {
        SeckillQstBean qst = new SeckillQstBean();
        // A loopback image address, so loading the question image needs no outside network.
        qst.qstImg = "http://127.0.0.1/qst.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecKillAnswerActivity.class);
        // The page reads its question from this extra; without it there is nothing to show.
        intent.putExtra("SEC_KILL_ANSWER", qst);
        SecKillAnswerActivity activity = (SecKillAnswerActivity) StartScreen.run(intent);
        // The first child of the content frame is the page's root layout, whose children are
        // checked by index.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof AliImageView);
        Button submit = (Button) page.getChildAt(1);
        assertEquals("立即秒杀", submit.getText().toString());
        assertEquals(View.GONE, submit.getVisibility());
    }
}
