/*
 * Opens a three-choice list dialog through the dialog call on a Robolectric activity, cancels it,
 * and checks that the observer heard -1 exactly once. -1 is outside the choice indexes 0, 1 and 2.
 */
package com.taobao.message.message_open_api.api.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** toolAPI.alert.dialog with a list of choices: backing out of it is told apart from a choice. */
@RunWith(RobolectricTestRunner.class)
public class DialogCallTest {

    @Test
    public void cancellingAListDialogAnswersNoChoice() {
        final List<Integer> answers = new ArrayList<>();
        // The activity is passed in the extra map under "context", and the dialog is shown on it.
        new DialogCall().call("toolAPI.alert.dialog", JSON.parseObject("{\"title\":\"Photo\",\"buttonTitles\":[\"Save\",\"Delete\",\"Share\"]}"),
                Collections.<String, Object>singletonMap("context", Robolectric.setupActivity(Activity.class)), new IObserver<Integer>() {
                    @Override public void onNext(Integer which) { answers.add(which); }
                    @Override public void onError(CallException e) { }
                    @Override public void onComplete() { }
                });
        // Runs posted main-looper tasks, so the dialog is showing before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel();
        // Runs the work the cancel posted before the answers are checked.
        ShadowLooper.idleMainLooper();

        // A single answer of -1 means cancelling reported no choice as well.
        assertEquals(Collections.singletonList(-1), answers);
    }
}
