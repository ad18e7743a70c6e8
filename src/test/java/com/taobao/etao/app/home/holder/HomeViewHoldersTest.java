package com.taobao.etao.app.home.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeCircleNavItem;
import com.taobao.etao.app.home.item.HomeHotWordListItem;
import com.taobao.etao.app.home.item.HomeSalesActivityItem;
import com.taobao.etao.app.home.item.HomeTodayListBlock;
import com.taobao.etao.dynamic.block.BigImageItemBlock;
import com.taobao.etao.dynamic.viewholder.BigImageViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rows of the home list (HomeItemInfo's kinds), each bound as the list binds a recycled row. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewHoldersTest {
    private static View create(HomeBaseViewHolder<?> holder) {
        Context app = RuntimeEnvironment.getApplication();
        return holder.createView(LayoutInflater.from(app), new FrameLayout(app));
    }

    /** A top list without secondary entries, bound after one with four, shows none of the old four. */
    @Test
    public void topListWithoutSecondEntriesHidesTheOldOnes() {
        HomeTodayListViewHolder holder = new HomeTodayListViewHolder();
        View row = create(holder);
        HomeTodayListBlock full = new HomeTodayListBlock("topList", 0);
        for (int i = 0; i < 4; i++) {
            HomeTodayListBlock.HomeTodayListSecondItem item = new HomeTodayListBlock.HomeTodayListSecondItem();
            item.title = "item " + i;
            full.secondItems.add(item);
        }
        holder.onBindViewHolder(0, full);
        holder.onBindViewHolder(0, new HomeTodayListBlock("topList", 0));
        for (int id : new int[] {R.id.b_g, R.id.brw, R.id.a9t, R.id.a71}) {
            assertEquals(View.INVISIBLE, row.findViewById(id).getVisibility());
        }
    }

    /** A big-image row bound to a block without a background, after one with it, no longer shows the old image. */
    @Test
    public void bigImageRowWithoutBackgroundHidesTheOldOne() throws Exception {
        BigImageViewHolder holder = new BigImageViewHolder();
        ViewGroup row = (ViewGroup) holder.createView(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.onBindViewHolder(0, new BigImageItemBlock("BigImgItemsLayout", 0, new SafeJSONObject(
                "{\"data\":{\"bgImg89\":\"http://127.0.0.1:8900/bg.jpg\",\"src\":\"etao://a\",\"multiCells\":[]}}")));
        holder.onBindViewHolder(0, new BigImageItemBlock("BigImgItemsLayout", 0, new SafeJSONObject(
                "{\"data\":{\"src\":\"etao://b\",\"multiCells\":[]}}")));
        assertNotEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
    }

    /** A sales row bound to another block lists that block's activities. */
    @Test
    public void salesRowReboundListsTheNewBlocksActivities() throws Exception {
        HomeSalesActivityHolder holder = new HomeSalesActivityHolder();
        View row = create(holder);
        holder.onBindViewHolder(0, new HomeSalesActivityItem("sales_activity", 0, new SafeJSONObject(
                "{\"data\":{\"items\":[{\"title\":\"a\"}]}}")));
        holder.onBindViewHolder(0, new HomeSalesActivityItem("sales_activity", 0, new SafeJSONObject(
                "{\"data\":{\"items\":[{\"title\":\"b\"},{\"title\":\"c\"},{\"title\":\"d\"}]}}")));
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.adt)).getAdapter().getItemCount());
    }

    /** A first hot word wider than a row starts the first page; no blank page comes before it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aWideFirstHotWordMakesNoBlankPage() throws Exception {
        HomeHotWordListViewHolder holder = new HomeHotWordListViewHolder();
        View row = create(holder);
        holder.onBindViewHolder(0, new HomeHotWordListItem("hot_word_list", 0, new SafeJSONObject(
                "{\"data\":{\"words\":[{\"displayKeyword\":\"" + "蓝牙耳机".repeat(40) + "\",\"url\":\"etao://search\"}]}}")));
        ViewFlipper pages = row.findViewById(R.id.aey);
        assertEquals(1, pages.getChildCount());
        assertEquals(1, ((ViewGroup) pages.getChildAt(0)).getChildCount());
    }

    /** The circle nav grid gets one empty view after a bind, not one more every second. */
    @Test
    public void circleNavAddsOneEmptyViewAfterABind() throws Exception {
        HomeCircleNavViewHolder holder = new HomeCircleNavViewHolder();
        View grid = create(holder);
        HomeCircleNavItem item = new HomeCircleNavItem("circle_nav", 0, new SafeJSONObject(
                "{\"data\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"},{\"name\":\"d\"},{\"name\":\"e\"}]}"));
        item.notifyData(null);
        holder.onBindViewHolder(0, item);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((ViewGroup) grid.findViewById(R.id.aee)).getChildCount()); // the row and one empty view
    }
}
