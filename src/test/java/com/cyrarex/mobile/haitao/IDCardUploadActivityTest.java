package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The ID card page shows the address's receiver and ID, and takes only a 15 or 18 character ID. */
@RunWith(RobolectricTestRunner.class)
public class IDCardUploadActivityTest {

    @Test
    public void showsReceiverAndRejectsAShortId() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as startForResult(item) passes an address's params
            HashMap<String, String> params = new HashMap<>();
            params.put("addressId", "a1");
            params.put("name", "张三");
            params.put("identity", "330106199001011234");
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", params);
            PanelManager.getInstance().switchPanelForResult(null, PanelForm.ID_IDCARD_EDIT, bundle, 3000);
            Activity page = StartScreen.run(StartScreen.nextStarted());
            assertTrue(page instanceof IDCardUploadActivity);
            assertEquals("张三", ((TextView) page.findViewById(R.id.name)).getText().toString());
            EditText id = page.findViewById(R.id.id_card);
            assertEquals("330106199001011234", id.getText().toString());

            id.setText(" 3301061990 ");
            page.findViewById(R.id.done).performClick();
            assertEquals("您输入的身份证不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        }
    }
}
