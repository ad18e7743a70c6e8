/*
 * Opens the item comment list for a given item id and checks what the served comments show. open
 * starts EtaoDetailCommentActivity with the id under KEY_ITEM_ID and returns its decor view. Each
 * test waits until a known text appears in texts, which skips views that are not VISIBLE, and then
 * checks substrings. The second test switches the gateway to the etao-comment-empty set before
 * opening, so the page's first request is answered from that set.
 */
package com.taobao.etao.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The item's comment list (route detailComment, opened from the detail page with extra id): its comments come
 * from mtop.wdetail.getItemRates 3.0. */
@RunWith(RobolectricTestRunner.class)
public class EtaoDetailCommentActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-comment");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    private View open(String itemId) throws Exception {
        return StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), EtaoDetailCommentActivity.class.getName())
                .putExtra(EtaoDetailCommentActivity.KEY_ITEM_ID, itemId)).getWindow().getDecorView();
    }

    @Test
    public void theServedCommentsShowWithTheShopReplyAndTheAppendedComment() throws Exception {
        View root = open("2001");
        // Waits for the last of the checked texts before reading the whole screen once for the
        // asserts.
        Gateway.waitFor(() -> texts(root).contains("包装有点简单"));
        String texts = texts(root);
        assertTrue(texts, texts.contains("小***猫|") && texts.contains("杯子很保温，一上午水还是热的|"));
        assertTrue(texts, texts.contains("[掌柜回复]: 感谢支持|") && texts.contains("[ 30天后追加]: 用了一个月，没有漏水|"));
        assertTrue(texts, texts.contains("2026-11-02 颜色:白色"));
        // Because texts skips hidden views, this fails only if the empty message is actually
        // visible; a hidden empty view in the layout does not count.
        assertFalse(texts, texts.contains("暂无评论数据"));
    }

    @Test
    public void anEmptyFirstPageWithoutKeywordsShowsTheEmptyMessage() throws Exception {
        // Switched before open so that the empty set is in place before the page starts and asks.
        gateway.use("etao-comment-empty");
        View root = open("2002");
        Gateway.waitFor(() -> texts(root).contains("暂无评论数据"));
        // The text is read again for both the message and the check; the wait above has already
        // seen it.
        assertTrue(texts(root), texts(root).contains("暂无评论数据"));
    }

    private static String texts(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children, so the
        // string reflects only what is on screen.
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
