package com.cyrarex.mobile.search;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A suggested category of the search home opens its sub-categories, from the category data the app ships
 * (request_init/search_cate_infos.json) while the server's copy is out of reach, on screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchSubCatListActivityTest {

    @Test
    public void showsTheSubCategoriesOfTheChosenCategory() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // as SearchHomeSuggestCatViewController opens a tapped category
        Bundle b = new Bundle();
        b.putString("cat_name", "数码");
        PanelManager.getInstance().switchPanel(44, b, null);
        View root = StartScreen.run(StartScreen.nextStarted()).getWindow().getDecorView();
        Gateway.waitFor(() -> StartScreen.shown(root).contains("平板电脑|"));
        // the sub-categories' blocks show on screen under the category's title
        String shown = StartScreen.shown(root);
        assertTrue(shown, shown.contains("数码|手机|平板电脑|耳机|") && !shown.contains("连衣裙|"));
    }
}
