/*
 * A drawer component is created in a bare fragment activity, mounted, and asked to show a JSON
 * card. The activity it starts is taken from the shadow application's queue of started intents and
 * run by StartScreen. The test then waits until the page's title view exists and carries the card
 * header's title.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuActivityTest {

    /** A shop chat's drawer card opens in the drawer page with the card's own header title. */
    @Test
    public void theDrawerShowsTheCardsTitle() throws Exception {
        MessageSdkSetup.inject();
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPDrawerMenuComponent drawer = new MPDrawerMenuComponent();
        drawer.onCreate(new RuntimeContext(new DynamicContainer(chat, "4301")));
        // The component is created and then mounted before show is called.
        drawer.componentWillMount(null);

        // Only header.title is checked; the template id and data travel in the payload but are not
        // asserted.
        drawer.show("Shop", "{\"header\":{\"title\":\"Opening hours\"},\"template\":{\"id\":20002,\"data\":{\"text\":\"<p>9-18</p>\"}}}");
        // getNextStartedActivity pops the intent that show recorded, and StartScreen.run turns it
        // into the page under test.
        Activity shown = StartScreen.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DrawerMenuActivity.class, shown.getClass());

        // The test polls because the title view may not exist yet; findViewById returns null until
        // it does.
        Gateway.waitFor(() -> shown.findViewById(R.id.at5) != null);
        assertEquals("Opening hours", ((TextView) shown.findViewById(R.id.at5)).getText().toString());
    }
}
