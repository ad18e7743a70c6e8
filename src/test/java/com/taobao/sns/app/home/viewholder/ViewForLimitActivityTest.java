package com.taobao.sns.app.home.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home feed's limited-time card, bound again as the list binds a refreshed row. */
@RunWith(RobolectricTestRunner.class)
public class ViewForLimitActivityTest {
    private static ItemWrapper card(String entries) {
        return ItemWrapper.createItem("limit_activity", JsonData.create(entries), "jingxuan");
    }

    /** Its third entry chosen, the card then takes a list of one entry and shows it. */
    @Test
    public void aShorterListAfterChoosingALaterEntryShowsItsFirst() {
        ViewForLimitActivity holder = new ViewForLimitActivity();
        View view = holder.createView(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        holder.showData(0, card("[{\"title\":\"a\",\"rebate_price\":\"1\"},{\"title\":\"b\",\"rebate_price\":\"2\"},"
                + "{\"title\":\"c\",\"rebate_price\":\"3\"}]"));
        ((ViewGroup) view.findViewById(R.id.home_limit_activity_right_layout)).getChildAt(2).performClick();
        holder.showData(0, card("[{\"title\":\"d\",\"rebate_price\":\"4\"}]"));
        assertEquals("d", ((TextView) view.findViewById(R.id.home_limit_activity_title)).getText().toString());
    }
}
