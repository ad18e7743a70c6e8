/*
 * Three tests share openEditor, which opens the address list panel, waits for the single served
 * address, turns on manage mode and taps that row to reach the editor. One test reads the editor's
 * on-screen text, one follows its ID card button, and one opens the region picker. Each test
 * resets the shared panel path list and the application before opening, so the screens start
 * afresh.
 */
package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputPCASelectView;
import com.cyrarex.mobile.views.header.TitleHeaderBar;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In manage mode a tapped address opens the editor filled with that served address, each row showing its title and
 * value; the editor's 上传身份证照片 opens the ID card page with that address's receiver and ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class HaitaoAddressEditActivityTest {

    @Test
    public void editsTheTappedAddress() throws Exception {
        // The gateway must already be serving when openEditor runs, because the list requests its
        // addresses on opening.
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            Activity editor = openEditor();
            // each row's title beside its value, on screen
            String shown = StartScreen.shown(editor.getWindow().getDecorView());
            // Titles and values alternate in screen order, so a swapped or missing row breaks the
            // match.
            assertTrue(shown, shown.contains("收货人姓名：|张三|手机号码：|13800000000|所在地区：|浙江省 杭州市 西湖区|详细地址：|文三路1号|邮编：|310000|设为默认地址|"));
        }
    }

    @Test
    public void idCardPageShowsTheEditedAddress() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            // The button is tapped on the editor openEditor returns; the next started activity is
            // the page it opens.
            openEditor().findViewById(R.id.ht_address_edit_id_card_edit).performClick();
            Activity page = StartScreen.run(StartScreen.nextStarted());
            assertTrue(page instanceof IDCardUploadActivity);
            String shown = StartScreen.shown(page.getWindow().getDecorView());
            // Receiver and ID come from the address that was tapped, not from a separate request.
            assertTrue(shown, shown.contains("收货人|张三|身份证号|330106199001011234|"));
        }
    }

    @Test
    public void provinceTabBeforeTheAreasArrive() throws Exception {
        // the served answers hold no area list
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            Activity editor = openEditor();
            // The region row is found by its class under the decor view, since the test uses no id
            // for it.
            StartScreen.find(editor.getWindow().getDecorView(), HaitaoAddressInputPCASelectView.class).performClick();
            // The picker is a PopupWindow, so it is taken from the application's shadow rather
            // than from the activity's views.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ViewGroup tabs = picker.getContentView().findViewById(R.id.haitao_address_edit_pca_select_list_header);
            // The first header tab is the province tab.
            tabs.getChildAt(0).performClick();
            // settle runs the work the tap posted before the check.
            StartScreen.settle();
            // With no area list served, tapping the tab must leave the picker open.
            assertTrue(picker.isShowing());
        }
    }

    private static Activity openEditor() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_HAITAO_ADDRESS_LIST, null, null);
        HaitaoAddressListActivity list = (HaitaoAddressListActivity) StartScreen.run(StartScreen.nextStarted());
        ListView rows = list.findViewById(R.id.haitao_address_list_list_view);
        // The served answers hold exactly one address, so a count of 1 means the list has loaded.
        Gateway.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        ((TitleHeaderBar) list.findViewById(R.id.ly_header_bar_title_wrap)).getRightViewContainer().performClick();
        // Position 0 with id 0 taps the only served address, using a freshly built row view.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity editor = StartScreen.run(StartScreen.nextStarted());
        // This fails early if the tap opened some other screen.
        assertTrue(editor instanceof HaitaoAddressEditActivity);
        return editor;
    }
}
