/*
 * Hosts EtaoDetaiCommentFragment twice, each time for one item in a bare FragmentActivity, and
 * reads the decor view's visible texts. The first item must show a commenter's name and the shop's
 * reply. After the gateway switches to its empty answers, a second host for another item must show
 * the empty message. IMtop is registered before the gateway opens, and try-with-resources closes
 * the gateway even when an assertion fails.
 */
package com.taobao.etao.detail.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/**
 * The detail page's comment tab of the older version (a fragment for one item): it lists the item's comments from
 * mtop.wdetail.getItemRates 3.0 (the answers of EtaoDetailCommentActivityTest), an empty first page as the empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaoDetaiCommentFragmentTest {

    @Test
    public void listsTheItemsCommentsOrSaysThereAreNone() throws Exception {
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop()); // as EtaoInit.initMtop registers it
        try (Gateway gateway = Gateway.serve("etao-comment")) {
            View shown = host("2001");
            Gateway.waitFor(() -> texts(shown).contains("杯子很保温"));
            String texts = texts(shown);
            assertTrue(texts, texts.contains("小***猫|") && texts.contains("[掌柜回复]: 感谢支持|"));

            // Switched before the second host is built, so that fragment's first request gets the
            // empty answers.
            gateway.use("etao-comment-empty");
            View empty = host("2002");
            Gateway.waitFor(() -> texts(empty).contains("暂无评论数据"));
            assertTrue(texts(empty), texts(empty).contains("暂无评论数据"));
        }
    }

    /**
     * Builds a new activity on each call, so the two fragments never share a view tree; commitNow
     * attaches the fragment before the decor view is returned.
     */
    private static View host(String itemId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, EtaoDetaiCommentFragment.newInstance(itemId)).commitNow();
        return activity.getWindow().getDecorView();
    }

    private static String texts(View view) {
        // A view that is not visible adds nothing, children included, so a text only counts once
        // it is shown; an unshown empty message cannot satisfy the wait.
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
