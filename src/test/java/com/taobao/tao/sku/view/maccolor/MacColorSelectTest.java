package com.taobao.tao.sku.view.maccolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.etao.detail.adapter.EtaoDetailImageAdapter;
import com.taobao.sns.StartScreen;
import com.taobao.tao.sku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The colour panel of a sku choice, opened with the extras that PropertyView.startMacColorSelectActivity puts. */
@RunWith(RobolectricTestRunner.class)
public class MacColorSelectTest {

    private static SkuBaseNode.SkuPropertyValue color(String vid, String name, String series) {
        SkuBaseNode.SkuPropertyValue value = new SkuBaseNode.SkuPropertyValue();
        value.vid = vid;
        value.name = name;
        value.colorSeries = series;
        return value;
    }

    private MacColorSelectFragment open() throws Exception {
        // the detail page that holds the sku panel sets its adapters first
        DetailAdapterManager.setImageLoaderAdapter(new EtaoDetailImageAdapter());
        ArrayList<SkuBaseNode.SkuPropertyValue> values = new ArrayList<>(Arrays.asList(
                color("1", "Ruby", "red"), color("2", "Ocean", "blue"), color("3", "Cherry", "red")));
        Bundle bundle = new Bundle();
        bundle.putSerializable("propertyValues", values);
        bundle.putStringArrayList("colorSeries", new ArrayList<>(Arrays.asList("red", "blue")));
        bundle.putString("propertyPid", "1627207");
        Intent intent = new Intent().putExtras(bundle).setClass(RuntimeEnvironment.getApplication(), MacColorSelectActivity.class);
        MacColorSelectActivity activity = (MacColorSelectActivity) StartScreen.run(intent);
        return (MacColorSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("COLOR_SELECT");
    }

    @Test
    public void showsEveryColourGroupedBySeries() throws Exception {
        MacColorSelectFragment fragment = open();
        String all = fragment.getString(R.string.sku_all_color);
        assertEquals(Arrays.asList(all, "red", "blue"), new ArrayList<>(fragment.colorSeriesMap.keySet()));
        assertEquals(2, fragment.colorSeriesMap.get("red").size());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    @Test
    public void chosenColourGoesBackToTheSkuPanel() throws Exception {
        MacColorSelectFragment fragment = open();
        row((RecyclerView) fragment.getView().findViewById(R.id.recycler_view), 1).performClick();
        StartScreen.settle();
        fragment.getView().findViewById(R.id.btf_bt_mac_color_bar_confirm).performClick();
        ShadowActivity activity = shadowOf(fragment.getActivity());
        assertTrue(fragment.getActivity().isFinishing());
        assertEquals(Activity.RESULT_OK, activity.getResultCode());
        assertEquals("1627207:2", activity.getResultIntent().getStringExtra("propValueId"));
    }

    @Test
    public void filterBySeriesShowsOnlyThatSeries() throws Exception {
        MacColorSelectFragment fragment = open();
        fragment.getView().findViewById(R.id.sku_title_area).performClick();
        StartScreen.settle();
        assertTrue(fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MacColorFilterFragment);
        RecyclerView series = fragment.getActivity().findViewById(R.id.btf_rv_color_filter_series);
        assertEquals(3, series.getAdapter().getItemCount());
        row(series, 2).performClick();
        StartScreen.settle();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("blue", ((TextView) fragment.getView().findViewById(R.id.sku_tv_title)).getText().toString());
    }
}
