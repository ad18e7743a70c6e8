package com.taobao.taolive.room.ui.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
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

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    private static AdLayerBannerItem item(String title) {
        AdLayerBannerItem item = new AdLayerBannerItem();
        item.title = title;
        item.adUrl = "https://example.com/" + title;
        return item;
    }

    private static AdLayerBannerDataObj banners(AdLayerBannerItem first, AdLayerBannerItem second) {
        AdLayerBannerDataObj data = new AdLayerBannerDataObj();
        data.bannerList = new ArrayList<>(Arrays.asList(first, second));
        return data;
    }

    @Test
    public void eachSlotIsFilledFromItsOwnEntry() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(room);
        int[] textIds = {R.id.bh1, R.id.bh2, R.id.bgz, R.id.bh0, R.id.bgx, R.id.bgy};
        for (int id : textIds) {
            banner.addView(withId(new TextView(room), id));
        }
        banner.addView(withId(new AliUrlImageView(room), R.id.bgv));
        banner.addView(withId(new AliUrlImageView(room), R.id.bgw));
        ADBannerHolder holder = new ADBannerHolder(banner, room);

        holder.bindData(banners(item("one"), item("two")));
        holder.bindData(banners(null, item("three")));
        assertEquals("three", holder.mTitle2.getText().toString());
        assertEquals("https://example.com/three", holder.mClickUrl2);

        holder.bindData(banners(item("four"), null));
        assertEquals("four", holder.mTitle1.getText().toString());
    }

    @Test
    public void bannerRowFromTheFactoryShowsBothEntries() {
        new UNWLiveImpl(RuntimeEnvironment.getApplication(), false, "ET", "ET").init();
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ADBannerHolder holder = (ADBannerHolder) TaoliveRoomViewHolderFactory.createViewHolder(
                new FrameLayout(room), 1012, room);

        holder.bindData(banners(item("one"), item("two")));
        assertEquals("one", holder.mTitle1.getText().toString());
        assertEquals("two", holder.mTitle2.getText().toString());
    }
}
