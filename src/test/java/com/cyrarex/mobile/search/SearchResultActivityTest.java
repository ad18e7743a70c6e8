/*
 * Both tests type "耳机" through SearchHub, open the result screen this starts, and wait for served
 * goods titles in its visible text. The second test is first served an answer without data and
 * waits until the gateway has recorded that the api was asked. It then switches the gateway to the
 * answers with goods and calls queryFirstPage on the shared SearchDataModel, as a pull to refresh
 * does. The goods must then appear under the same root view, so the screen still takes answers
 * after an empty one.
 */
package com.cyrarex.mobile.search;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A typed search lists the goods that mtop.etao.wanke.api 1.0 serves for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void aTypedSearchListsTheServedGoods() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-searchresult")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as the search tips page sends a typed word
            SearchHub.gotoSearchForUserInput("耳机");
            View root = StartScreen.run(StartScreen.nextStarted()).getWindow().getDecorView();
            // Waits on one served title, then asserts the other, so both goods must be on screen.
            Gateway.waitFor(() -> texts(root).contains("头戴式耳机 无线|"));
            String texts = texts(root);
            assertTrue(texts, texts.contains("蓝牙耳机 降噪入耳式|"));
        }
    }

    @Test
    public void aSearchAnsweredWithoutDataCanBeRunAgain() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-searchresult-nodata")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            SearchHub.gotoSearchForUserInput("耳机");
            View root = StartScreen.run(StartScreen.nextStarted()).getWindow().getDecorView();
            // The wait is on the request path the gateway recorded, in the form
            // "/answers/api/version", because an answer without data shows no title to wait for.
            Gateway.waitFor(() -> gateway.asked.contains("/oldapp-searchresult-nodata/mtop.etao.wanke.api/1.0"));
            // Lets the empty answer be handled before the answers change, so the later query is
            // the only one answered with goods.
            StartScreen.settle();

            // the next answer has goods; a pull to refresh asks again
            gateway.use("oldapp-searchresult");
            // Queries the shared model directly; root is the view from before the refresh, so it
            // must update in place.
            SearchDataModel.getInstance().queryFirstPage();
            Gateway.waitFor(() -> texts(root).contains("头戴式耳机 无线|"));
            String texts = texts(root);
            assertTrue(texts, texts.contains("蓝牙耳机 降噪入耳式|"));
        }
    }

    /**
     * Joins the visible text of a view tree depth-first, each TextView's text followed by "|"; a
     * view that is not VISIBLE adds nothing, and neither does any view inside it, so a row showing
     * "A" then "B" gives "A|B|".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
