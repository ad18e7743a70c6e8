/*
 * Checks the flash-sale question page against three gateway fixtures: a right answer, a wrong one
 * and a failed check. The answer helper builds a question model and starts the page from the
 * detail activity with an answer URL on the test gateway. It types the answer into the page's
 * second child, clicks the third and waits for the page to finish. Each test opens its own gateway
 * first, and the After method closes it. The right-answer test also subscribes to the detail
 * activity's event center to catch the buy event.
 */
package com.taobao.android.detail.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.sdk.event.hot.HotBuyEvent;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The flash-sale question page: the buyer's answer goes to the answer check, whose verdict closes the page. */
@RunWith(RobolectricTestRunner.class)
public class HotAnswerActivityTest {
    /**
     * Each test assigns its own fixture here, so the After method closes whichever one was opened.
     */
    private Gateway gateway;
    /**
     * The activity that starts the answer page. The helper only creates one when a test has not,
     * so the page starts from the activity whose event center the test subscribed to.
     */
    private Activity detail;

    @After
    public void close() {
        gateway.close();
    }

    private HotAnswerActivity answer(String text) throws Exception {
        HotAnswerModel model = new HotAnswerModel();
        model.question = "1 + 2 = ?";
        model.sign = "s1";
        // the bottom bar's seckill state starts the page from the detail screen
        if (detail == null) {
            detail = Robolectric.buildActivity(Activity.class).setup().get();
        }
        // The answer URL is built from the mtop.base system property, so the check request goes to
        // the test gateway.
        HotAnswerActivity.startActivity(detail, model,
                System.getProperty("mtop.base") + "/answer.do", "1001", "2002", 1);
        // startActivity only records the intent on the detail activity's shadow; running that
        // intent creates the answer page.
        HotAnswerActivity activity = (HotAnswerActivity) StartScreen.run(shadowOf(detail).getNextStartedActivity());
        // The children are taken by position: 0 is the question text, 1 the answer field and 2 the
        // submit button.
        ViewGroup answerView = activity.findViewById(R.id.hot_answer_view);
        assertEquals("1 + 2 = ?", ((TextView) answerView.getChildAt(0)).getText().toString());
        ((EditText) answerView.getChildAt(1)).setText(text);
        answerView.getChildAt(2).performClick();
        // The verdict arrives asynchronously. Every outcome here finishes the page, so waiting on
        // isFinishing serves all three tests.
        Gateway.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void rightAnswerLetsTheDetailPageBuy() throws Exception {
        gateway = Gateway.serve("trade-hot-right");
        List<Event> received = new ArrayList<>();
        // The detail activity is created before subscribing, so the event center the subscriber
        // joins belongs to the activity the helper reuses.
        EventCenterCluster.getInstance(detail = Robolectric.buildActivity(Activity.class).setup().get())
                .register(HotBuyEvent.EVENT_ID, new EventSubscriber<Event>() {
                    @Override
                    public EventResult handleEvent(Event event) {
                        received.add(event);
                        return null;
                    }

                    @Override
                    public ThreadMode getThreadMode() {
                        return ThreadMode.MainThread;
                    }
                });
        HotAnswerActivity activity = answer("3");
        assertTrue(activity.isFinishing());
        // Exactly one event reaches the subscriber, and it must be a HotBuyEvent.
        assertEquals(1, received.size());
        assertTrue(received.get(0) instanceof HotBuyEvent);
    }

    @Test
    public void wrongAnswerShowsItsTipAndCloses() throws Exception {
        gateway = Gateway.serve("trade-hot");
        HotAnswerActivity activity = answer("4");
        assertTrue(activity.isFinishing());
        // A wrong answer shows its tip as a toast before the page closes.
        assertEquals("回答错误，请重新抢购", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCheckShowsServerBusy() throws Exception {
        gateway = Gateway.serve("trade-none");
        HotAnswerActivity activity = answer("3");
        assertTrue(activity.isFinishing());
        // When the check fails, the page shows the server-busy message instead of a verdict.
        assertEquals("出错了，请重新抢购", ShadowToast.getTextOfLatestToast());
    }
}
