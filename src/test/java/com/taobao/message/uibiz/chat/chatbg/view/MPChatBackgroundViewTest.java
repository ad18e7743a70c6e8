/*
 * One view instance receives two successive success states through render: first with an empty
 * background URL, then with a non-empty one. The root view's visibility is checked after each, so
 * the second render must undo the GONE set by the first.
 */
package com.taobao.message.uibiz.chat.chatbg.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A shop chat's background picture (MPChatBackgroundComponent): hidden while the shop has none, shown once it has.
 */
@RunWith(RobolectricTestRunner.class)
public class MPChatBackgroundViewTest {

    /** The first answer has no picture, a later one has: the background shows. */
    @Test
    public void aBackgroundThatComesAfterAnEmptyAnswerShows() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPChatBackgroundView background = new MPChatBackgroundView();
        // onCreate comes first; it gives the view that getView returns, and both renders reuse it.
        background.onCreate(new RuntimeContext(new DynamicContainer(chat, "4301")), null);

        MPChatBackgroundState none = new MPChatBackgroundState();
        none.state = "success";
        // An empty URL counts as no picture, so the view is hidden.
        none.backImageUrl = "";
        background.render(background.getView(), none);
        assertEquals(View.GONE, background.getView().getVisibility());

        MPChatBackgroundState picture = new MPChatBackgroundState();
        picture.state = "success";
        // Only visibility is asserted, right after render, so this check does not depend on the
        // picture loading.
        picture.backImageUrl = "http://127.0.0.1:8900/shop/chat-bg.png";
        background.render(background.getView(), picture);
        assertEquals(View.VISIBLE, background.getView().getVisibility());
    }
}
