package com.taobao.message.chat.compat.data;

import static org.junit.Assert.assertEquals;

import com.taobao.message.kit.threadpool.BaseRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Callback2SyncTest {

    /** Answers the callback it is handed. */
    private static class AnswerTask extends BaseRunnable {
        volatile Callback2Sync<String> callback;

        @Override
        public void execute() {
            callback.onData("answer");
            callback.onComplete();
        }
    }

    @Test
    public void syncReturnsResultOfTaskGivenToCreate() throws Exception {
        AnswerTask task = new AnswerTask();
        Callback2Sync<String> callback = Callback2Sync.create(task);
        // The caller may do other work before it hands the callback to the task.
        Thread.sleep(300);
        task.callback = callback;

        assertEquals("answer", callback.sync());
    }
}
