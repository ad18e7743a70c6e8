/*
 * Shows a fresh DealCommitDialogFragment on each call to ask, clicks the given views in order, and
 * collects in saved what its save-yes listener reports. Clicking aww closes the dialog without a
 * report. Clicking fyn closes it and reports the save choice, which starts ticked, is unticked by
 * b8u, and stays unticked on the next dialog.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo editor's send dialog: "yes" closes it and tells the editor whether to keep a copy (ticked until the user
 * unticks it, remembered for the next time); "no" only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DealCommitDialogFragmentTest {

    /**
     * Shared by all ask calls in a test, in call order.
     */
    private final List<Boolean> saved = new ArrayList<>();

    private Dialog ask(Activity editor, int... clicks) {
        DealCommitDialogFragment ask = new DealCommitDialogFragment();
        ask.setSaveYesListener(saved::add);
        ask.show(editor.getFragmentManager(), "commit" + saved.size());
        // Idling lets the dialog be built before getDialog; the second idle runs whatever the
        // clicks posted, such as the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ask.getDialog();
        for (int id : clicks) {
            dialog.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void yesReportsTheRememberedSaveChoiceAndNoOnlyCloses() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ask(editor, R.id.aww).isShowing());
        assertTrue(saved.isEmpty());

        assertFalse(ask(editor, R.id.fyn).isShowing());
        ask(editor, R.id.b8u, R.id.fyn);
        ask(editor, R.id.fyn);
        // True from the first yes, false from the unticked one, and false again because the
        // unticked choice is remembered.
        assertEquals(Arrays.asList(true, false, false), saved);
    }
}
