/*
 * On a pre-install channel, the older welcome screen shows agreement fragments one after another
 * in one container. The first is stored as ticked in its own preferences; the network agreement is
 * then stored as not ticked. A second Welcome then asks only for the agreement not yet ticked. The
 * channel is a static on TaoApplication, so the test saves it and puts it back after each run.
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.cyrarex.mobile.start.Welcome;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a pre-install channel the older welcome screen asks for the agreement (PreAgreementFragment), then for the
 * network agreement (PreNetworkAgreementFragment), before it goes on; a ticked agreement is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class PreAgreementFragmentTest {
    /**
     * Read when the test object is created, before the test changes the static.
     */
    private final String channel = TaoApplication.ttid;

    @After
    public void restore() {
        // Puts the channel back, so later tests in the same process see the usual channel.
        TaoApplication.ttid = channel;
    }

    @Test
    public void bothAgreementsInTurnThenOnlyTheOneNotTicked() throws Exception {
        // Set before Welcome is built, so the screen starts on this channel.
        TaoApplication.ttid = "702371";
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Fragment first = welcome.getSupportFragmentManager().findFragmentById(R.id.agreementContainer);
        assertTrue(String.valueOf(first), first instanceof PreAgreementFragment);
        // Ticking the box before yes stores the agreement as true.
        first.getView().findViewById(R.id.checkboxarea).performClick();
        first.getView().findViewById(R.id.yesbtn).performClick();
        // The next fragment replaces the first in the same container through posted work, so
        // settle runs before it is looked up.
        StartScreen.settle();
        assertTrue(welcome.getSharedPreferences("pre_agreement", Context.MODE_PRIVATE).getBoolean("pre_agreement", false));

        Fragment network = welcome.getSupportFragmentManager().findFragmentById(R.id.agreementContainer);
        assertTrue(String.valueOf(network), network instanceof PreNetworkAgreementFragment);
        // Yes without a tick: the welcome finishes, but the network agreement is stored as not
        // given.
        network.getView().findViewById(R.id.yesbtn).performClick(); // not ticked
        StartScreen.settle();
        assertTrue(welcome.isFinishing());
        // The default here is true, so false means false was actually stored.
        assertFalse(welcome.getSharedPreferences("pre_network_agreement", Context.MODE_PRIVATE)
                .getBoolean("pre_network_agreement", true));

        // The first agreement is stored as ticked, so a new Welcome goes straight to the network
        // agreement.
        Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
        Fragment asked = again.getSupportFragmentManager().findFragmentById(R.id.agreementContainer);
        assertEquals(PreNetworkAgreementFragment.class, asked.getClass());
        // No closes the welcome.
        asked.getView().findViewById(R.id.nobtn).performClick();
        assertTrue(again.isFinishing());
    }
}
