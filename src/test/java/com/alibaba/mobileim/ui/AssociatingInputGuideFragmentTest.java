/*
 * Shows AssociatingInputGuideFragment for user cntaobaou1 and checks its two steps against the
 * default shared preferences. Clicking abc on step one writes the input switch as false and the
 * guide-seen flag as true, both keyed by the user id, and swaps the first step's view for the
 * second. Clicking abb then removes the fragment.
 */
package com.alibaba.mobileim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat's input-suggestion guide: step one stores the user's choice, step two closes; either marks it seen. */
@RunWith(RobolectricTestRunner.class)
public class AssociatingInputGuideFragmentTest {

    @Test
    public void storesTheChoiceShowsStepTwoAndMarksTheGuideSeen() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(chat);
        AssociatingInputGuideFragment guide = AssociatingInputGuideFragment.newInstance(
                new UserContext(null, "cntaobaou1", "u1", "23015524"));
        guide.show(chat.getSupportFragmentManager(), "guide");
        // Idling runs the pending show, so getView is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View page = guide.getView();

        page.findViewById(R.id.abc).performClick();
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(prefs.getBoolean("cntaobaou1_AssociatingInputSwitch", true));
        assertTrue(prefs.getBoolean("cntaobaou1_AssociatingInputGuide", false));
        assertEquals(View.GONE, page.findViewById(R.id.ab_).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aba).getVisibility());

        page.findViewById(R.id.abb).performClick();
        // The second idle runs the removal before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
