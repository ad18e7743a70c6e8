/*
 * Two Robolectric checks start the associating input pages through real activity lifecycles. The
 * settings page gets an intent with an identity and a seller nick; its switch is read and clicked,
 * and the stored state is then queried through BcAssociationInputHelper with the account returned
 * by the sign-in. The privacy page starts with no extras, and findText searches its view tree for
 * the first long text, which must equal the terms string resource.
 */
package com.taobao.message.uibiz.chat.associateinput.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.message.MessageSdkSetup;
import com.taobao.etao.R;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The associating input settings page and its privacy terms page. */
@RunWith(RobolectricTestRunner.class)
public class AssociatingInputActivitiesTest {

    /** The switch shows the account's stored setting, and turning it off stores "closed" for the account. */
    @Test
    public void settingSwitchStoresTheAccountsChoice() {
        // The identity extra below carries this same number as text, and the final assertion
        // queries the helper with the account returned here, so the page and the check refer to
        // one account.
        AccountProvider account = MessageSdkSetup.signIn(2001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BcAssociatingInputSettingActivity.class)
                .putExtra("identity", "2001").putExtra("SellerNick", "shop");
        BcAssociatingInputSettingActivity activity = Robolectric.buildActivity(BcAssociatingInputSettingActivity.class, intent).setup().get();
        CheckBox inputSwitch = activity.findViewById(R.id.ahg);

        // The switch starts checked, so the single click below turns it off.
        assertTrue(inputSwitch.isChecked());
        // performClick toggles a CheckBox and fires its listeners, as a tap would.
        inputSwitch.performClick();
        assertTrue(BcAssociationInputHelper.getInstance().hasClose(account));
    }

    @Test
    public void privacyPageShowsTheTerms() {
        PrivacyProtectionActivity activity = Robolectric.buildActivity(PrivacyProtectionActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.mp_privacy_protection_terms), findText(activity.getWindow().getDecorView()));
    }

    /** The first long text of the page (the terms). */
    private static String findText(android.view.View view) {
        // The floor of 20 characters passes over short texts, so the search lands on the long
        // terms body; for example, a 4-character text is skipped and a 21-character one is
        // returned.
        if (view instanceof TextView && ((TextView) view).getText().length() > 20) {
            return ((TextView) view).getText().toString();
        }
        // The search is depth-first with children in index order, so the first long text in layout
        // order wins.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        // Null when neither this view nor any descendant qualifies; the caller's assertEquals then
        // fails against the terms string.
        return null;
    }
}
