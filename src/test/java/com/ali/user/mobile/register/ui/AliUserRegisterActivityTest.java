/*
 * Builds the generated AliUserRegisterActivity_ from its intent builder and fills in a padded
 * phone number and a check code. It then presses confirm with the agreement unticked and again
 * with it ticked. The unticked press must leave the screen open. The ticked press must finish it
 * with RESULT_OK and put the number and a country code in the result intent.
 */
package com.ali.user.mobile.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone sign-up screen: the number goes back to its caller only once the agreement is ticked. */
@RunWith(RobolectricTestRunner.class)
public class AliUserRegisterActivityTest {

    @Test
    public void confirmReturnsTheNumberOnlyWithTheAgreementTicked() {
        Intent intent = AliUserRegisterActivity_.intent(RuntimeEnvironment.getApplication()).get();
        AliUserRegisterActivity_ activity = Robolectric.buildActivity(AliUserRegisterActivity_.class, intent).setup().get();
        // With both fields empty the confirm button starts out disabled.
        assertFalse(activity.mBindConfirm.isEnabled());
        activity.mInputBox.getEtContent().setText(" 13800000000 ");
        activity.mCheckCode.getInputView().setText("2468");
        // Typing into the number field and the code field together enables it.
        assertTrue(activity.mBindConfirm.isEnabled());

        activity.mCheckBox.getCheckBox().setChecked(false);
        activity.mBindConfirm.performClick();
        // The press does nothing while the box is unticked, so the screen stays open.
        assertFalse(activity.isFinishing());

        activity.mCheckBox.getCheckBox().setChecked(true);
        activity.mBindConfirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The spaces typed around the number are gone in the result.
        assertEquals("13800000000", shadowOf(activity).getResultIntent().getStringExtra("mobileno"));
        // No country code was typed, so "86" is the value the screen fills in itself.
        assertEquals("86", shadowOf(activity).getResultIntent().getStringExtra("countryCode"));
    }
}
