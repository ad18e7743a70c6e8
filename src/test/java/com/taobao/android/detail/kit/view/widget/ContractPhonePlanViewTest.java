/*
 * Drives the contract phone dialog from a node built by hand: a province whose two cities offer
 * different plan ids, a list of plans and a phone-number setting. Clicking a city filters the plan
 * list. Confirming with OK passes the choice to the callback, which stores it so the test can
 * check the order parameter.
 */
package com.taobao.android.detail.kit.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.sdk.model.network.contractphone.ContractSelectedRet;
import com.taobao.android.detail.sdk.model.node.ContractNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The contract phone dialog: a city offers only its own plans, and the confirmed choice becomes the order's parameter. */
@RunWith(RobolectricTestRunner.class)
public class ContractPhonePlanViewTest {

    /**
     * Creates the row view through the adapter and passes the position as both position and id, so
     * the list's item click listener runs as if the user had tapped that row.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theChosenCityAndPlanMakeTheOrderParameter() {
        ContractNode node = new ContractNode();
        node.version = new ContractNode.Version();
        node.version.versionCode = "v1";
        node.componentData = new ArrayList<Map<String, Object>>();
        // 杭州 (C1) offers only p2 and 北京 (C2) offers p1 and p2; both cities belong to province P1.
        node.componentData.add(JSONObject.parseObject("{\"area\":[{\"code\":\"P1\",\"city\":["
                + "{\"code\":\"C1\",\"name\":\"杭州\",\"cityInitial\":\"H\",\"planIds\":[\"p2\"]},"
                + "{\"code\":\"C2\",\"name\":\"北京\",\"cityInitial\":\"B\",\"planIds\":[\"p1\",\"p2\"]}]}]}"));
        node.componentData.add(JSONObject.parseObject("{\"plan\":[{\"planId\":\"p1\",\"name\":\"A\",\"contractDesc\":\"a\"},"
                + "{\"planId\":\"p2\",\"name\":\"B\",\"contractDesc\":\"b\"}]}"));
        node.componentData.add(JSONObject.parseObject("{\"phoneNumber\":{\"selectNumType\":2}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ContractSelectedRet> choices = new ArrayList<>();
        ContractPhonePlanView view = new ContractPhonePlanView(activity, new ContractPhonePlanCallBack() {
            @Override
            public void refreshSkuActivity(ContractSelectedRet selectedRet) {
                choices.add(selectedRet);
            }
        }, node, "1001", null, null);
        view.show();
        // Runs the work that show posted to the main thread, so the lists are filled before they
        // are clicked.
        ShadowLooper.idleMainLooper();

        // the cities are listed by their letter: 杭州 (H) after 北京 (B)
        ListView cities = view.findViewById(R.id.contract_phone_city_list);
        click(cities, 1);
        ListView plans = view.findViewById(R.id.contract_phone_plan_list);
        // 杭州 lists only p2, so its plan list has a single row.
        assertEquals(1, plans.getAdapter().getCount());
        click(cities, 0);
        assertEquals(2, plans.getAdapter().getCount());
        // Row 1 of 北京's two plans is p2.
        click(plans, 1);

        view.findViewById(R.id.contract_phone_plan_ok_btn).performClick();
        ContractSelectedRet choice = choices.get(0);
        // The parameter joins plan id p2, province P1, city C2, three zeros and version code v1
        // with underscores.
        assertEquals("p2_P1_C2_0_0_0_v1", choice.selectedRetMap.get("alicom_wtt_param"));
        assertEquals("1", choice.selectedRetMap.get("alicom_wtt_cart"));
        assertEquals("北京", choice.cityName);
    }
}
