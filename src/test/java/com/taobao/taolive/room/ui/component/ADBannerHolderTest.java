/*
 * Creates a banner row through the room's view-holder factory and binds two-entry banner data to
 * it. The test checks that each title and click-URL slot is filled from its own list position,
 * also when the other position holds null.
 */
package com.taobao.taolive.room.ui.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.taobao.taolive.room.business.common.AdLayerBannerDataObj;
import com.taobao.taolive.room.business.common.AdLayerBannerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import telnenor.com.unwlive.alive.UNWLiveImpl;

@RunWith(RobolectricTestRunner.class)
public class ADBannerHolderTest {

    /**
     * The click URL ends in the title, so a slot's URL shows which entry filled it.
     */
    private static AdLayerBannerItem item(String title) {
        AdLayerBannerItem item = new AdLayerBannerItem();
        item.title = title;
        item.adUrl = "https://example.com/" + title;
        return item;
    }

    /**
     * Wraps exactly two entries in a mutable list; either may be null to leave that position
     * empty.
     */
    private static AdLayerBannerDataObj banners(AdLayerBannerItem first, AdLayerBannerItem second) {
        AdLayerBannerDataObj data = new AdLayerBannerDataObj();
        data.bannerList = new ArrayList<>(Arrays.asList(first, second));
        return data;
    }

    /** A banner row as the room's list makes it (TaoliveRoomViewHolderFactory, type 1012, layout wz). */
    @Test
    public void eachSlotIsFilledFromItsOwnEntry() {
        // The live module's adapters are registered before the factory builds the holder.
        new UNWLiveImpl(RuntimeEnvironment.getApplication(), false, "ET", "ET").init();
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ADBannerHolder holder = (ADBannerHolder) TaoliveRoomViewHolderFactory.createViewHolder(
                new FrameLayout(room), 1012, room);

        holder.bindData(banners(item("one"), item("two")));
        assertEquals("one", holder.mTitle1.getText().toString());
        assertEquals("two", holder.mTitle2.getText().toString());

        // A null first entry must not stop the second slot from taking its own title and URL.
        holder.bindData(banners(null, item("three")));
        assertEquals("three", holder.mTitle2.getText().toString());
        assertEquals("https://example.com/three", holder.mClickUrl2);

        // With a null second entry, the first slot still takes the title of the first entry.
        holder.bindData(banners(item("four"), null));
        assertEquals("four", holder.mTitle1.getText().toString());
    }
}
